/*
 * Acts on the QQ payment outcome string. Only "borrowCardPaySuccess" continues the borrow card
 * purchase, using the order id from the stored QQPayInfo reply, and then closes the host dialog.
 * Any other string is ignored.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;

/**
 * QQ支付结果回调
 */
class QQPayResultCallback implements CallBackInterface {
    final QQPayOrderCallback owner;
    final RetrofitResult result;

    QQPayResultCallback(QQPayOrderCallback owner, RetrofitResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public Object callBack(Object obj) {
        if (((String) obj).equals("borrowCardPaySuccess")) {
            owner.host.payWithCoupon(((QQPayInfo) this.result.getData()).getBorrowBookOrderId());
            owner.host.cancel();
        }
        return null;
    }
}
