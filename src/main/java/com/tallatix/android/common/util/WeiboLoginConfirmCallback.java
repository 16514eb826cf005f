/*
 * Receives the yes/no answer from the switch-account dialog that WeiboLoginCallback shows. On yes
 * it calls fetchBookData with "sina_weibo" and that callback's activity and loginSource. It logs a
 * continue or a cancel event either way.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;

class WeiboLoginConfirmCallback implements CallBackInterface {
    final WeiboLoginCallback loginCallback;

    WeiboLoginConfirmCallback(WeiboLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public Object callBack(Object myobject) {
        // The argument must be a non-null Boolean, or the cast or the unboxing throws.
        if (((Boolean) myobject).booleanValue()) {
            AppDialogHelper.fetchBookData("sina_weibo", this.loginCallback.activity, this.loginCallback.loginSource);
            EventTracker.trackEvent("login_microblog_continue");
        } else {
            EventTracker.trackEvent("login_microblog_cancel");
        }
        return null;
    }
}
