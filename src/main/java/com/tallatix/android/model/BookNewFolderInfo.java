/*
 * A bookshelf item type that adds no fields, plus a factory for a blank instance.
 */
package com.tallatix.android.model;

public class BookNewFolderInfo extends BookShelfItemInfo {

    public static BookNewFolderInfo getDefaultItem(){
        return new BookNewFolderInfo();
    }
}
