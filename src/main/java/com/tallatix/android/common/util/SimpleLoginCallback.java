/*
 * Result handler for a login request. It routes status 100 to AppDialogHelper.handleLoginSuccess
 * with the held activity and loginSource, and shows the retry toast for every other status.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class SimpleLoginCallback implements CallBackInterface {
    final Activity activity;
    final String loginSource;

    SimpleLoginCallback(Activity activity, String loginSource) {
        this.activity = activity;
        this.loginSource = loginSource;
    }

    @Override
    public Object callBack(Object myobject) {
        RegisterLoginInfo regInfo = (RegisterLoginInfo) myobject;
        // A null result returns without a toast. Unlike the Qq, Wechat and Weibo callbacks, status
        // 171 falls to the default branch here, so no switch-account dialog is offered.
        if (regInfo != null) {
            switch (regInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppDialogHelper.handleLoginSuccess(this.activity, this.loginSource);
                    return null;
                default:
                    ToolUtils.showToast("登录失败，请重试", true);
                    return null;
            }
        }
        return null;
    }
}
