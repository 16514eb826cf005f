/*
 * Runs an Alipay payment and hands the outcome to the UI side as a Message. run() calls
 * PayTask.payV2 with the stored order string, then packs the raw result map, the callback and the
 * success URL into one HashMap and sends it through UrlSchemeHandler.handler with what set to 1.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.model.CallBackInterface;

import java.util.HashMap;
import java.util.Map;

final class AlipayPayRunnable implements Runnable {
    final Activity activity;
    final String orderInfo;
    final CallBackInterface callback;
    final String successUrl;

    AlipayPayRunnable(Activity activity, String orderInfo, CallBackInterface callback,
                      String successUrl) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
        this.successUrl = successUrl;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment flow returns, so run() must not be called on the UI
        // thread.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        HashMap<String, Object> resultData = new HashMap<>();
        // These three keys are the ones PayResultHandler's case 1 reads back; renaming one here
        // needs the same change there.
        resultData.put("result", result);
        resultData.put("cb", callback);
        resultData.put("successUrl", successUrl);


        Message msg = new Message();
        msg.what = 1;
        msg.obj = resultData;
        UrlSchemeHandler.handler.sendMessage(msg);
    }
}
