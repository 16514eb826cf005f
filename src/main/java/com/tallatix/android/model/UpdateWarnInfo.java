/*
 * An Observable holder whose public fields callers write directly.
 */
package com.tallatix.android.model;

import java.util.Map;
import java.util.Observable;

/**
 * 书架书籍更新提示：哪些书有更新，以及更新后的书籍信息
 */
public class UpdateWarnInfo extends Observable {

    public boolean isUpdate;

    public Map<String, Boolean> isUpdateList;

    public Map<String, BookInfo> updateBookInfo;

    /**
     * Made public so code outside the class can mark a change; notifyObservers notifies no one
     * unless a change has been marked.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
