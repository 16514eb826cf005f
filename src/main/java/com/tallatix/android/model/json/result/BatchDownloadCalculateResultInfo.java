/*
 * Holds the figures from one batch download cost calculation: an order id and status, two
 * balances, the amount to pay, two chapter counts, a discount rate and the chapter ids that the
 * payment covers. Each member is a plain field with a getter and setter. No value is checked or
 * derived here.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class BatchDownloadCalculateResultInfo {

    /**
     * orderId and status are primitives, so they read as 0 when never set. The boxed Integer
     * fields below stay null when never set, so callers must check them before unboxing.
     */
    private int orderId;
    private int status;
    private Integer balance;
    private Integer balanceTaquan;

    // costPrice 支付需要的金额
    private Integer costPrice;

    // selectedNum 抵扣后的章节数
    private Integer selectedNum;

    // rechargedNum 欠费后的章节数
    private Integer rechargedNum;

    // 折扣，discount 0.7是7折
    private float discount;

    // 折扣章节支付金额
    private Integer discountTadou;

    // 支付包含的章节ID
    private List<String> downloadChapterIdList;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(Integer selectedNum) {
        this.selectedNum = selectedNum;
    }

    public Integer getRechargedNum() {
        return rechargedNum;
    }

    public void setRechargedNum(Integer rechargedNum) {
        this.rechargedNum = rechargedNum;
    }

    public Integer getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(Integer costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * discount is a float, so it reads as 0.0f when never set; there is no separate marker for a
     * missing value.
     */
    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public Integer getDiscountTadou() {
        return discountTadou;
    }

    public void setDiscountTadou(Integer discountTadou) {
        this.discountTadou = discountTadou;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object. It is null when never set.
     */
    public List<String> getDownloadChapterIdList() {
        return downloadChapterIdList;
    }

    public void setDownloadChapterIdList(List<String> downloadChapterIdList) {
        this.downloadChapterIdList = downloadChapterIdList;
    }

    public Integer getBalanceTaquan() {
        return balanceTaquan;
    }

    public void setBalanceTaquan(Integer balanceTaquan) {
        this.balanceTaquan = balanceTaquan;
    }
}
