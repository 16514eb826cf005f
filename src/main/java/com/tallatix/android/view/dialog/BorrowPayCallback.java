/*
 * Receives the outcome string of a payment flow. For any non-empty value other than
 * "borrowCardPayFail", it closes the dialog and continues the purchase with that string as the
 * order id.
 */
package com.tallatix.android.view.dialog;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;

/**
 * 支付结果回调，成功时拿到订单号继续办理借阅卡
 */
class BorrowPayCallback implements CallBackInterface {
    final BorrowCardBuyDialog host;

    BorrowPayCallback(BorrowCardBuyDialog host) {
        this.host = host;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj == null) {
            return null;
        } else if (TextUtils.isEmpty((String) obj)) {
            return null;
        }
        if (!((String) obj).equals("borrowCardPayFail")) {
            host.cancel();
            host.payWithCoupon((String) obj);
        }
        return null;
    }
}
