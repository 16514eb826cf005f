/*
 * Click handler that starts an SMS payment: it cancels the dialog, shows a sending indicator,
 * notes the start time and sends smsContent to phoneNumber. The product, price, order and callback
 * fields are not used here; SmsSendResultCallback and SmsSendRetryRunnable read them through this
 * owner to open the confirm dialog once sending succeeds.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

@NBSInstrumented
final class SmsSendClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final Activity activity;
    final String productId;
    final String productName;
    final String price;
    final String orderNo;
    final CallBackInterface callback;
    final String phoneNumber;
    final String smsContent;

    SmsSendClickListener(MessageDialog dialog, Activity activity, String productId,
                         String productName, String price, String orderNo,
                         CallBackInterface callback, String phoneNumber, String smsContent) {
        this.dialog = dialog;
        this.activity = activity;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.orderNo = orderNo;
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        ToolUtils.showLoadingDialog(activity, ToolUtils.getString(R.string.sms_sending));
        // Taken after the loading dialog is shown and just before sending, so
        // SmsSendResultCallback measures its minimum 5-second wait from this point.
        final long startTime = System.currentTimeMillis();
        // 发送短信
        SMSSender sms = new SMSSender(activity, new SmsSendResultCallback(this, startTime));
        sms.sendSms(phoneNumber, smsContent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
