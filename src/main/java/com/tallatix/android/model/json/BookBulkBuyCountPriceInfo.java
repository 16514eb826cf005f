/*
 * Price quote for a bulk purchase: the current price, original price and order count as Strings,
 * plus three int flags for enough tadou, sale and VIP. It does not extend BaseBeen, so it has no
 * code or message of its own.
 */
package com.tallatix.android.model.json;

public class BookBulkBuyCountPriceInfo {
    private String price;
    private String oriPrice;
    private String orderCount;
    /**
     * The three flags are ints rather than booleans, and each defaults to 0 when never set.
     */
    private int isEnoughTadou;
    private int isSale;
    private int isVip;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public int getIsEnoughTadou() {
        return isEnoughTadou;
    }

    public void setIsEnoughTadou(int isEnoughTadou) {
        this.isEnoughTadou = isEnoughTadou;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
