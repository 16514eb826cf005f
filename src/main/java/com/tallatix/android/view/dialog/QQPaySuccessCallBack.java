/*
 * Called with a QQ payment outcome string, which must not be null. On "rechargePaySuccess" it asks
 * the recharge dialog to query the order id from the stored QQPayInfo; any other value is ignored.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;

/**
 *  QQ钱包支付支付后检查回调
 */
class QQPaySuccessCallBack implements CallBackInterface {
    final QQPayRequestCallBack request;
    final RetrofitResult result;

    QQPaySuccessCallBack(QQPayRequestCallBack request, RetrofitResult result) {
        this.request=request;
        this.result=result;
    }

    @Override
    public Object callBack(Object _order) {
        if (((String) _order).equals("rechargePaySuccess")) {
           request.rechargeDialog.queryOrder(((QQPayInfo) result.getData()).getOrderid());
        }
        return null;
    }
}
