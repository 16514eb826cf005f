/*
 * Holds the result of a WeChat payment order request: the status block, the partner and prepay
 * ids, a nonce, a timestamp, prepay details, a signature and two order ids. All values are
 * Strings, timeStamp included, so nothing is parsed or converted here.
 */
package com.tallatix.android.model;

public class WeChatPayInfo {
    private ResponseInfo responseInfo;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String prepaydetails;
    /**
     * Held as received; this class neither computes nor checks the signature.
     */
    private String sign;
    /**
     * Two order ids are kept side by side, and the class sets no rule between them, so either can
     * be null while the other is set.
     */
    private String orderid;
    private String borrowBookOrderId;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPrepaydetails() {
        return prepaydetails;
    }

    public void setPrepaydetails(String prepaydetails) {
        this.prepaydetails = prepaydetails;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBorrowBookOrderId() {
        return borrowBookOrderId;
    }

    public void setBorrowBookOrderId(String borrowBookOrderId) {
        this.borrowBookOrderId = borrowBookOrderId;
    }
}
