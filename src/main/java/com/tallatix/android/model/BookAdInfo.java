/*
 * A bookshelf item that carries an advertisement name, with a factory for a placeholder ad and a
 * helper that copies one ad into another.
 */
package com.tallatix.android.model;

public class BookAdInfo extends BookShelfItemInfo {
    //广告名
    private String name;

    public BookAdInfo() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static BookAdInfo getDefaultAdInfo() {
        BookAdInfo adInfo = new BookAdInfo();
        adInfo.setName("我是广告");
        return adInfo;
    }

    /**
     * Copies only name, because that is the only field this class adds; both arguments must be
     * non-null.
     */
    public static void copyAdInfo(BookAdInfo target, BookAdInfo source) {
        target.setName(source.getName());
    }

}
