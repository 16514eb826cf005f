/*
 * Holds the choices for the borrow-card purchase dialog. It has two plans, special and normal,
 * each an amount of money paired with a number of days, and three int switches for showing the
 * Alipay, QQ and WeChat payment channels.
 */
package com.tallatix.android.model.json;

public class BorrowCardBuyBottomDialog {

    /**
     * specialMoney : 400
     * specialDays : 180
     * normalMoney : 312
     * normalDays : 90
     * isShowAliPay : 1
     * isShowQQPay : 1
     * isShowWechat : 1
     */
    private int specialMoney;
    /**
     * The special and normal plans are independent pairs; nothing here ties a plan's money to its
     * days or compares the two plans.
     */
    private int specialDays;
    private int normalMoney;
    private int normalDays;
    /**
     * The three isShow fields are ints, not booleans, and the sample uses 1 for each; nothing here
     * maps them to true or false, so callers compare the number.
     */
    private int isShowAliPay;
    private int isShowQQPay;
    private int isShowWechat;


    public int getSpecialMoney() {
        return specialMoney;
    }

    public void setSpecialMoney(int specialMoney) {
        this.specialMoney = specialMoney;
    }

    public int getSpecialDays() {
        return specialDays;
    }

    public void setSpecialDays(int specialDays) {
        this.specialDays = specialDays;
    }

    public int getNormalMoney() {
        return normalMoney;
    }

    public void setNormalMoney(int normalMoney) {
        this.normalMoney = normalMoney;
    }

    public int getNormalDays() {
        return normalDays;
    }

    public void setNormalDays(int normalDays) {
        this.normalDays = normalDays;
    }

    public int getIsShowWechat() {
        return isShowWechat;
    }

    public void setIsShowWechat(int isShowWechat) {
        this.isShowWechat = isShowWechat;
    }

    public int getIsShowAliPay() {
        return isShowAliPay;
    }

    public void setIsShowAliPay(int isShowAliPay) {
        this.isShowAliPay = isShowAliPay;
    }

    public int getIsShowQQPay() {
        return isShowQQPay;
    }

    public void setIsShowQQPay(int isShowQQPay) {
        this.isShowQQPay = isShowQQPay;
    }
}
