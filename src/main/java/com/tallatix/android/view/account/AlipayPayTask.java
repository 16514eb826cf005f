/*
 * Runs an Alipay payment as a Runnable and hands the outcome back to the activity. run() calls the
 * SDK's payV2 with the prepared order string and packs the returned result map with the order id
 * from the earlier server response. It then posts both in a Message to the activity's handler,
 * which delivers them on that handler's thread.
 */
package com.tallatix.android.view.account;

import android.os.Message;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;

import java.util.HashMap;
import java.util.Map;

class AlipayPayTask implements Runnable {
    final AliPayInfoCallBack controller;
    final String orderInfo;
    final RetrofitResult result;

    AlipayPayTask(AliPayInfoCallBack controller, String orderInfo, RetrofitResult result) {
        this.controller = controller;
        this.orderInfo = orderInfo;
        this.result = result;
    }

    @Override
    public void run() {
        com.alipay.sdk.app.PayTask alibaiduPay = new com.alipay.sdk.app.PayTask(controller.activity);
        Map<String, String> resultMap = alibaiduPay.payV2(orderInfo, true);
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("result", resultMap);
        resultData.put("orderId", ((AliPayInfoRecharge) result.getData()).getOrderid());
        Message message = new Message();
        message.what = 1;
        message.obj = resultData;
        controller.activity.handler.sendMessage(message);
    }
}
