/*
 * Runs one Alipay payment and posts its outcome to the owning RechargeMoneyDialog. It calls payV2
 * with the pay info. It then sends the returned result map and the order id from the original
 * server result to the dialog's handler as a message with what = 1.
 */
package com.tallatix.android.view.dialog;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支支付任务
 */
class AliPayTask implements Runnable{
    final AliPayRequestCallBack request;
    final String payInfo;
    final RetrofitResult result;

    AliPayTask(AliPayRequestCallBack request, String payInfo, RetrofitResult result) {
        this.request=request;
        this.payInfo=payInfo;
        this.result=result;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(this.request.rechargeDialog.activity);
        Map<String,String> resultData =  alipay.payV2(payInfo, true);
        HashMap<String, Object> data = new HashMap<String,Object>();
        data.put("result", resultData);
        // The cast relies on result holding an AliPayInfoRecharge, which is what
        // AliPayRequestCallBack passes in.
        data.put("orderId", ((AliPayInfoRecharge) result.getData()).getOrderid());
        Message msg = new Message();
        msg.what = 1;
        // The handler receives a map under two keys: "result" holds payV2's map and "orderId"
        // holds the order id.
        msg.obj = data;
        this.request.rechargeDialog.handler.sendMessage(msg);
    }
}
