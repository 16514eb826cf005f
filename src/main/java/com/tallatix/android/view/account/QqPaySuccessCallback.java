/*
 * Receives an action string after a QQ payment. Only when it equals the success action set by
 * QqPayCallback does it ask the recharge activity to query the order status, using the order id
 * from the original pay-info response. Any other string is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;

class QqPaySuccessCallback implements CallBackInterface {
    final QqPayCallback parent;
    final RetrofitResult qqPayInfoRetrofitResult;

    QqPaySuccessCallback(QqPayCallback parent, RetrofitResult qqPayInfoRetrofitResult) {
        this.parent = parent;
        this.qqPayInfoRetrofitResult = qqPayInfoRetrofitResult;
    }

    @Override
    public Object callBack(Object object) {
        String redictUrl = (String) object;
        if (redictUrl.equals("rechargePaySuccess")) {
            parent.activity.queryOrderStatus(((QQPayInfo) qqPayInfoRetrofitResult.getData()).getOrderid());
        }
        return null;
    }
}
