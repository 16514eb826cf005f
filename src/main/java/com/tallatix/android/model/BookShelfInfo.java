/*
 * Holds one list of BookInfo, stored and returned as the same reference, null until set.
 */
package com.tallatix.android.model;

import java.util.List;

public class BookShelfInfo {
    private List<BookInfo> historyList;

    public List<BookInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<BookInfo> historyList) {
        this.historyList = historyList;
    }
}
