/*
 * Receives the yes/no answer from the switch-account dialog that WechatLoginCallback shows. On yes
 * it calls fetchBookData with "tecent_wx" and that callback's activity and loginSource. It logs a
 * continue or a cancel event either way.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;

class WechatLoginConfirmCallback implements CallBackInterface {
    final WechatLoginCallback loginCallback;

    WechatLoginConfirmCallback(WechatLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public Object callBack(Object myobject) {
        // The argument must be a non-null Boolean, or the cast or the unboxing throws.
        if (((Boolean) myobject).booleanValue()) {
            AppDialogHelper.fetchBookData("tecent_wx", this.loginCallback.activity, this.loginCallback.loginSource);
            EventTracker.trackEvent("login_wechat_continue");
        } else {
            EventTracker.trackEvent("login_wechat_cancel");
        }
        return null;
    }
}
