/*
 * Click handler for an SMS payment that reports back through a URL: it cancels the dialog, shows a
 * sending indicator and sends smsContent to phoneNumber. SmsSendCallbackAdapter gets this object
 * as owner and, when the send ends, dismisses the indicator and either passes successUrl to
 * callback or shows the pay-failed notice for activity.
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
final class SmsSendWithCallbackClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final Activity activity;
    final CallBackInterface callback;
    final String successUrl;
    final String phoneNumber;
    final String smsContent;

    SmsSendWithCallbackClickListener(MessageDialog dialog, Activity activity,
                                     CallBackInterface callback, String successUrl,
                                     String phoneNumber, String smsContent) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
        this.successUrl = successUrl;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // The loading dialog stays up until SmsSendCallbackAdapter dismisses it, on success or
        // failure.
        ToolUtils.showLoadingDialog(activity, ToolUtils.getString(R.string.sms_sending));
        final SMSSender sms = new SMSSender(activity, new SmsSendCallbackAdapter(this));
        sms.sendSms(phoneNumber, smsContent); // 发送短信
        NBSEventTraceEngine.onClickEventExit();
    }
}
