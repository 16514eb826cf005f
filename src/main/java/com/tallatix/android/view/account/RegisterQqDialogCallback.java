/*
 * Acts on the switch-account dialog after a QQ login: true starts registration with the QQ
 * platform key and then logs a continue event, while false only logs a cancel event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

class RegisterQqDialogCallback implements CallBackInterface {
    final RegisterQqCallback parent;

    RegisterQqDialogCallback(RegisterQqCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            parent.activity.registerByPlatform("tecent_qq");
            EventTracker.trackEvent("register_QQ_continue");
        } else {
            EventTracker.trackEvent("register_QQ_cancel");
        }
        return null;
    }
}
