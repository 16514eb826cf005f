/*
 * Holds the result of a subscribe call: the status block, a recharge address, a tip text and the
 * BookInfo concerned. rechargeUrl and tip are plain Strings returned unchanged, and every field
 * stays null until its setter runs.
 */
package com.tallatix.android.model;

public class SubscribeInfo {
    private ResponseInfo responseInfo;
    private String rechargeUrl;
    private String tip;
    private BookInfo bookInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
