/*
 * Pairs the Alipay pay info string with an order ID for a recharge, as two plain fields whose
 * accessors have no other logic.
 */
package com.tallatix.android.model.json;

/**
 * 调取支付宝返回参数数据模型
 */
public class AliPayInfoRecharge  {
    private String payInfo;

    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
