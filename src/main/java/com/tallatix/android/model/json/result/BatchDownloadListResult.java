/*
 * Holds one batch download listing: the book, its chapter entries, a URL prefix, discount tiers,
 * two balances, whole-book pricing fields and a user status. Each member is a plain field with a
 * getter and setter. The chapter entries are BatchDownloadListResultInfo objects, and their
 * chapter paths take a domain prefix through getChapterUrl(String) or addChapterUrlDomain. That
 * matches the domain string held here.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;

import java.util.List;

public class BatchDownloadListResult {

    private BookInfo bookInfo;
    private List<BatchDownloadListResultInfo> chapters;
    // 图书业务前缀，组合 url后
    private String domain;
    private boolean isActivity;

    private List<BatchDownloadListResultDiscounts> discounts;
    private int tadou;
    private int taquan;
    /**
     * Starts as an empty string, so the getter returns "" rather than null unless a setter call
     * passes null.
     */
    private String firstRechargeMsg = "";
    /**
     * Boxed, so it stays null when never set, unlike the int fields below, which read as 0.
     */
    private Integer userStatus;

    /**
     * isOnlyWhole is an int rather than a boolean, so callers test it against numeric values.
     */
    private int isOnlyWhole;
    private int wholePrice;
    private int vipPrice;
    private int onlyWholePrice;//打包价格


    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public List<BatchDownloadListResultInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<BatchDownloadListResultInfo> chapters) {
        this.chapters = chapters;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The boolean field isActivity is exposed through isActivity() and setActivity(boolean).
     */
    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public List<BatchDownloadListResultDiscounts> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<BatchDownloadListResultDiscounts> discounts) {
        this.discounts = discounts;
    }

    public int getTadou() {
        return tadou;
    }

    public void setTadou(int tadou) {
        this.tadou = tadou;
    }

    public int getTaquan() {
        return taquan;
    }

    public void setTaquan(int taquan) {
        this.taquan = taquan;
    }

    public String getFirstRechargeMsg() {
        return firstRechargeMsg;
    }

    public void setFirstRechargeMsg(String firstRechargeMsg) {
        this.firstRechargeMsg = firstRechargeMsg;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public int getIsOnlyWhole() {
        return isOnlyWhole;
    }

    public void setIsOnlyWhole(int isOnlyWhole) {
        this.isOnlyWhole = isOnlyWhole;
    }

    public int getWholePrice() {
        return wholePrice;
    }

    public void setWholePrice(int wholePrice) {
        this.wholePrice = wholePrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getOnlyWholePrice() {
        return onlyWholePrice;
    }

    public void setOnlyWholePrice(int onlyWholePrice) {
        this.onlyWholePrice = onlyWholePrice;
    }
}
