/*
 * Holds the list of PopMessageModel screens for major-event prompts and answers whether any of
 * them is shown at a given position.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.database.ormlite.table.PopMessageModel;

import java.util.List;

/**
 * 重大事件提示内容对象
 */
public class PopMassageListModel {

    private List<PopMessageModel> tableScreens;

    public List<PopMessageModel> getTableScreens() {
        return tableScreens;
    }

    public void setTableScreens(List<PopMessageModel> tableScreens) {
        this.tableScreens = tableScreens;
    }

    /**
     * Scans the list in order and returns true at the first entry whose show position equals the
     * argument; a null or empty list, or no match, gives false.
     */
    public boolean containsPosition(int position) {
        if (tableScreens != null && !tableScreens.isEmpty()) {
            for (PopMessageModel popMessageModel : tableScreens) {
                if (popMessageModel.getShowPosition() == position) {
                    return true;
                }
            }
        }
        return false;
    }
}
