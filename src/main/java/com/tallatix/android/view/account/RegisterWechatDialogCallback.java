/*
 * Acts on the switch-account dialog after a WeChat login: true logs the continue event first and
 * then starts registration with the WeChat platform key, while false only logs the cancel event.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.CallBackInterface;

class RegisterWechatDialogCallback implements CallBackInterface {
    final RegisterWechatCallback parent;

    RegisterWechatDialogCallback(RegisterWechatCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object object) {

        if ((Boolean) object) {
            EventTracker.trackEvent("register_wechat_continue");
            parent.activity.registerByPlatform("tecent_wx");
        } else {
            EventTracker.trackEvent("register_wechat_cancel");
        }
        return null;
    }
}
