/*
 * Payment call answer: a money string plus the payment parameters in data, which stays null when
 * the answer has none.
 */
package com.tallatix.android.model.json;

public class QQPayResult extends BaseBeen {
    private String money;
    private QQPayInfo data;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public QQPayInfo getData() {
        return data;
    }

    public void setData(QQPayInfo data) {
        this.data = data;
    }
}
