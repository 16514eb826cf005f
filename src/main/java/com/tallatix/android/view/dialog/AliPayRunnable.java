/*
 * Runs the Alipay payment for one order and reports back through the host dialog's handler. It
 * posts a message with what 1, whose object is a map holding the SDK's result map under "result"
 * and the order id under "borrowBookOrderId"; these are the keys PayResultHandler reads.
 */
package com.tallatix.android.view.dialog;

import android.os.Message;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;

import java.util.HashMap;
import java.util.Map;

class AliPayRunnable implements Runnable {
    final AliPayOrderCallback owner;
    final String payInfo;
    final RetrofitResult result;

    AliPayRunnable(AliPayOrderCallback owner, String payInfo, RetrofitResult result) {
        this.owner = owner;
        this.payInfo = payInfo;
        this.result = result;
    }

    @Override
    public void run() {
        com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(owner.host.activity);
        Map<String, String> result = alipay.payV2(payInfo, true);
        HashMap<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("result", result);
        // The cast is needed because the field is a raw RetrofitResult; it holds the AliPayInfo
        // reply that AliPayOrderCallback checked as non-null.
        retMap.put("borrowBookOrderId", ((AliPayInfo) this.result.getData()).getBorrowBookOrderId());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = retMap;
        owner.host.handler.sendMessage(msg);
    }
}
