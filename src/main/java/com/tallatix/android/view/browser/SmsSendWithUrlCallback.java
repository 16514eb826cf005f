/*
 * Result listener for SmsSendWithUrlClickListener: both outcomes dismiss the loading dialog, then
 * success passes the owner's successUrl to its callback if one is set, and failure shows the
 * pay-failed notice.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;

class SmsSendWithUrlCallback implements SMSSender.SendResultListener {
    final SmsSendWithUrlClickListener owner;

    SmsSendWithUrlCallback(SmsSendWithUrlClickListener owner) {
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
        UrlSchemeHandler.showPayFailed(owner.activity);
    }
}
