/*
 * Receives the yes/no answer from the switch-account dialog that QqLoginCallback shows. On yes it
 * calls fetchBookData with "tecent_qq" and that callback's activity and loginSource. It records a
 * continue or a cancel event either way.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.CallBackInterface;

class QqLoginConfirmCallback implements CallBackInterface {
    final QqLoginCallback loginCallback;

    QqLoginConfirmCallback(QqLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public Object callBack(Object myobject) {
        // The argument must be a non-null Boolean; anything else fails the cast or the unboxing.
        if (((Boolean) myobject).booleanValue()) {
            AppDialogHelper.fetchBookData("tecent_qq", this.loginCallback.activity, this.loginCallback.loginSource);
            EventTracker.trackEvent("login_QQ_continue");
        } else {
            EventTracker.trackEvent("login_QQ_cancel");
        }
        return null;
    }
}
