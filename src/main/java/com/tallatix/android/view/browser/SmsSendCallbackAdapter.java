/*
 * Result listener for SmsSendWithCallbackClickListener that reads the owner's callback, successUrl
 * and activity when the result arrives; both outcomes dismiss the loading dialog first.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;

class SmsSendCallbackAdapter implements SMSSender.SendResultListener {
    final SmsSendWithCallbackClickListener owner;

    SmsSendCallbackAdapter(SmsSendWithCallbackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ToolUtils.dismissLoadingDialog();
        if (owner.callback != null) {
            owner.callback.callBack(owner.successUrl);
        }
    }

    @Override
    public void onFailure() {
        ToolUtils.dismissLoadingDialog();
        // Failure never uses the callback; it only shows the pay-failed notice.
        UrlSchemeHandler.showPayFailed(owner.activity);
    }
}
