/*
 * Holds the data for the bulk-buy dialog. It carries how many chapters can be bought, the two
 * account balances, the price, a user status and a list of BookBulkBuyButtonInfo entries, one per
 * button option. Accessors store and return values unchanged.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class BookBulkBuyDialogInfo {

    /**
     * canBuyNums : 20
     * canBuyMostPart : 15
     * accountTadou : 317785
     * accountTaquan : 5
     * discountDataList : []
     * price : 45
     * userStatus : 1
     */

    private String canBuyNums;
    /**
     * Unlike canBuyNums, which is a String, this is a primitive int, so it reads 0 until it is
     * set.
     */
    private int canBuyMostPart;
    private String accountTadou;
    private String accountTaquan;
    private String price;
    /**
     * A boxed Integer, so it can stay null when never set; the getter returns it without unboxing
     * and leaves any null check to callers.
     */
    private Integer userStatus;
    /**
     * May be empty, as the sample shows, or null if never set; the getter hands back the same list
     * reference it stored.
     */
    private List<BookBulkBuyButtonInfo> discountDataList;

    public String getCanBuyNums() {
        return canBuyNums;
    }

    public void setCanBuyNums(String canBuyNums) {
        this.canBuyNums = canBuyNums;
    }

    public int getCanBuyMostPart() {
        return canBuyMostPart;
    }

    public void setCanBuyMostPart(int canBuyMostPart) {
        this.canBuyMostPart = canBuyMostPart;
    }

    public String getAccountTadou() {
        return accountTadou;
    }

    public void setAccountTadou(String accountTadou) {
        this.accountTadou = accountTadou;
    }

    public String getAccountTaquan() {
        return accountTaquan;
    }

    public void setAccountTaquan(String accountTaquan) {
        this.accountTaquan = accountTaquan;
    }

    public List<BookBulkBuyButtonInfo> getDiscountDataList() {
        return discountDataList;
    }

    public void setDiscountDataList(List<BookBulkBuyButtonInfo> discountDataList) {
        this.discountDataList = discountDataList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

}
