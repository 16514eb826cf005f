/*
 * Holds one tab's settings: an id, a title, normal and selected icon addresses, a path, an
 * address, and a refresh flag with the time of the last refresh. It is filled either field by
 * field through setters or all at once through the full constructor.
 */
package com.tallatix.android.model;

/**
 * 首页标签（t_tabmsg表的一行）
 */
public class TabInfo {

    private int id;

    private String title;

    private String iconUrl;

    private String selectedIconUrl;

    private String tabPath;

    private String tabUrl;

    private boolean isFlushPage;

    /**
     * Stored as a String, not a number, so comparing refresh times needs parsing outside this
     * class.
     */
    private String lastFlushTime;

    /**
     * Leaves id at 0, the flag false and all Strings null, for code that fills the object through
     * setters.
     */
    public TabInfo() {
    }

    /**
     * The id parameter is an Integer that is unboxed into the int field, so passing null throws
     * NullPointerException here.
     */
    public TabInfo(Integer id, String title, String iconUrl, String selectedIconUrl, String tabPath, String tabUrl,
                   boolean isFlushPage, String lastFlushTime) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.tabPath = tabPath;
        this.tabUrl = tabUrl;
        this.isFlushPage = isFlushPage;
        this.lastFlushTime = lastFlushTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getTabPath() {
        return tabPath;
    }

    public void setTabPath(String tabPath) {
        this.tabPath = tabPath;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    /**
     * The book bar tab (the one without a title) keeps its address in tabUrl as well.
     */
    public String getRealBookbarTabUrl() {
        return tabUrl;
    }

    public boolean isFlushPage() {
        return isFlushPage;
    }

    /**
     * Named setFlushPage, while the field is isFlushPage, so JavaBeans introspection pairs this
     * setter with isFlushPage() as one boolean property named flushPage.
     */
    public void setFlushPage(boolean isFlushPage) {
        this.isFlushPage = isFlushPage;
    }

    public String getLastFlushTime() {
        return lastFlushTime;
    }

    public void setLastFlushTime(String lastFlushTime) {
        this.lastFlushTime = lastFlushTime;
    }

}
