/*
 * Acts on the switch-account dialog after a Weibo login: true logs the continue event before
 * starting registration with the Weibo platform key, while false only logs the cancel event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

class RegisterWeiboDialogCallback implements CallBackInterface {
    final RegisterWeiboCallback parent;

    RegisterWeiboDialogCallback(RegisterWeiboCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {
        if ((Boolean) object) {
            EventTracker.trackEvent("register_microblog_continue");
            parent.activity.registerByPlatform("sina_weibo");
        } else {
            EventTracker.trackEvent("register_microblog_cancel");
        }
        return null;
    }
}
