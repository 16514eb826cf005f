package com.tallatix.android.model;

public class BookBorrowInfo extends BookShelfItemInfo {
    public static BookBorrowInfo getDefaultItem() {
        BookBorrowInfo defaultItem = new BookBorrowInfo();
        return defaultItem;
    }
}
