/*
 * Like the recharge variant but without isPrivilege: the BaseBeen status plus an amount String and
 * an int payType.
 */
package com.tallatix.android.model.json;

public class AliPayResult extends BaseBeen {
    private String money;
    private int payType;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
