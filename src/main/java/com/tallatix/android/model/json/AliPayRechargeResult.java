/*
 * Alipay recharge reply built on BaseBeen, so it also carries code, message and the request path.
 * It adds the amount as a String and two ints, payType and isPrivilege.
 */
package com.tallatix.android.model.json;

public class AliPayRechargeResult extends BaseBeen {
    private String money;
    private int payType;
    private int isPrivilege;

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

    public int getIsPrivilege() {
        return isPrivilege;
    }

    public void setIsPrivilege(int isPrivilege) {
        this.isPrivilege = isPrivilege;
    }
}
