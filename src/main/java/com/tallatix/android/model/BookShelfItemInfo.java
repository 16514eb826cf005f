/*
 * Base type for every shelf entry; its only behavior is mapping the runtime subclass to an int
 * item type.
 */
package com.tallatix.android.model;

/**
 * 书架上的一项：书籍、文件夹、广告、借阅、新建文件夹或反馈
 */
public class BookShelfItemInfo {

    /**
     * 书架列表的条目类型，BookShelfAdapter据此选择holder
     */
    public int getType() {
        // Checks run top to bottom and the first match wins; a BookInfo that is not native, or any
        // other item, falls through to 1.
        if (this instanceof BookShelfFolderInfo) {
            return 2;
        } else if (this instanceof BookAdInfo) {
            return 3;
        } else if (this instanceof BookBorrowInfo) {
            return 4;
        } else if (this instanceof BookNewFolderInfo) {
            return 6;
        } else if (this instanceof FeedBackInfo) {
            return 7;
        } else if (this instanceof BookInfo && ((BookInfo) this).isNativeBook()) {
            return 5;
        }
        return 1;
    }
}
