/*
 * Receives a payment outcome as a String or null. When it is non-empty and not "rechargePayFail",
 * the value is treated as an order id and the recharge dialog queries that order. It returns null
 * in every case.
 */
package com.tallatix.android.view.dialog;

import android.text.TextUtils;

import com.tallatix.android.model.CallBackInterface;

/**
 * 支付失败继续查询订单回调
 */
class PayFailCallBack implements CallBackInterface{
    final RechargeMoneyDialog rechargeDialog;

    PayFailCallBack(RechargeMoneyDialog rechargeMoneyDialog) {
        rechargeDialog = rechargeMoneyDialog;
    }

    @Override
    public Object callBack(Object _order) {
        if (_order!=null && !TextUtils.isEmpty((String) _order)
                && !((String) _order).equals("rechargePayFail")) {// 继续查询订单
            rechargeDialog.queryOrder((String)_order);
        }
        return null;

    }
}
