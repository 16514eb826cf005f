/*
 * Carries the outcome of a payment check: an account object from UserAccount and three int
 * amounts. Each is read and written through plain accessors with no validation.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.UserAccount;

public class CheckPayResult {
    /**
     * Null until it is set. getAccount hands back the stored object itself rather than a copy.
     */
    private UserAccount.Account account;
    private int sum;
    private int discountTadou;
    private int discountValue;

    public UserAccount.Account getAccount() {
        return account;
    }

    public void setAccount(UserAccount.Account account) {
        this.account = account;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getDiscountTadou() {
        return discountTadou;
    }

    public void setDiscountTadou(int discountTadou) {
        this.discountTadou = discountTadou;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(int discountValue) {
        this.discountValue = discountValue;
    }
}
