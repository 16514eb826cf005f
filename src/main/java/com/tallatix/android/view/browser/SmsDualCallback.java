/*
 * Reports an SMS send outcome as a URL: after dismissing the loading dialog, success passes
 * successUrl and failure passes failUrl to the same callback.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

/**
 * 双URL回调的短信发送回调
 */
final class SmsDualCallback implements SMSSender.SendResultListener {
    final CallBackInterface callback;
    final String successUrl;
    final String failUrl;

    SmsDualCallback(CallBackInterface callback, String successUrl, String failUrl) {
        this.callback = callback;
        this.successUrl = successUrl;
        this.failUrl = failUrl;
    }

    @Override
    public void onSuccess() {
        ToolUtils.dismissLoadingDialog();
        if (callback != null) {
            callback.callBack(successUrl);
        }
    }

    @Override
    public void onFailure() {
        ToolUtils.dismissLoadingDialog();
        // A null callback makes either outcome stop at dismissing the dialog, so no URL is
        // delivered.
        if (callback != null) {
            callback.callBack(failUrl);
        }
    }
}
