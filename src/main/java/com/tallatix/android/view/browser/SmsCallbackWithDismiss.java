/*
 * Listens for one SMS send: both outcomes dismiss the loading dialog, then success passes
 * successUrl to the callback when one is set and failure shows the pay-failed notice for the
 * stored activity.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

final class SmsCallbackWithDismiss implements SMSSender.SendResultListener {
    final CallBackInterface callback;
    final String successUrl;
    final Activity activity;

    SmsCallbackWithDismiss(CallBackInterface callback, String successUrl,
                           Activity activity) {
        this.callback = callback;
        this.successUrl = successUrl;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToolUtils.dismissLoadingDialog();
        // With a null callback, success ends once the dialog is dismissed.
        if (callback != null) {
            callback.callBack(successUrl);
        }
    }

    @Override
    public void onFailure() {
        ToolUtils.dismissLoadingDialog();
        UrlSchemeHandler.showPayFailed(activity);
    }
}
