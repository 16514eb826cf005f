/*
 * A bookshelf item type with no fields of its own, plus a factory for a blank instance.
 */
package com.tallatix.android.model;

public class BookBorrowInfo extends BookShelfItemInfo {
    public static BookBorrowInfo getDefaultItem() {
        return new BookBorrowInfo();
    }
}
