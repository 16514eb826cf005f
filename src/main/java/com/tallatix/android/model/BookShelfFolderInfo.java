/*
 * A shelf folder item: its id and name plus the books inside it, in display order, which can be
 * prepended or appended.
 */
package com.tallatix.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架上的文件夹及其中的书籍
 */
public class BookShelfFolderInfo extends BookShelfItemInfo {

    private int folderId;

    private String folderName;

    /**
     * Starts empty so the add methods work on a new folder; getBookInfos returns this same list,
     * not a copy.
     */
    private List<BookInfo> bookInfos = new ArrayList<BookInfo>();

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public List<BookInfo> getBookInfos() {
        return bookInfos;
    }

    public void setBookInfos(List<BookInfo> bookInfos) {
        this.bookInfos = bookInfos;
    }

    public void addToFolderFirst(BookInfo bookInfo) {
        // Example: with [A, B], adding C here gives [C, A, B].
        bookInfos.add(0, bookInfo);
    }

    public void addToFolderLast(BookInfo bookInfo) {
        bookInfos.add(bookInfo);
    }
}
