/*
 * Holds what comes back when an Alipay payment is requested: a pay info string, an int amount and
 * a borrowing order ID. Each has a plain getter and setter with no checks.
 */
package com.tallatix.android.model.json;

/**
 * 调取支付宝返回参数数据模型
 */
public class AliPayInfo {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
    //支付宝支付金额
    private int aliamount;
    public int getAliamount() {
        return aliamount;
    }
    public void setAliamount(int aliamount) {
        this.aliamount = aliamount;
    }

    /**
     * 借阅订单ID
     */
    private String borrowBookOrderId;

    public String getBorrowBookOrderId() {
        return borrowBookOrderId;
    }

    public void setBorrowBookOrderId(String borrowBookOrderId) {
        this.borrowBookOrderId = borrowBookOrderId;
    }
}
