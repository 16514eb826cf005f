/*
 * Result handler for a Qq login request that branches on the status inside the returned
 * RegisterLoginInfo. For status 171 it shows a switch-account dialog carrying the response
 * message. The answer goes to a QqLoginConfirmCallback, which reads back this object's activity
 * and loginSource.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class QqLoginCallback implements CallBackInterface {
    final Activity activity;
    final String loginSource;

    QqLoginCallback(Activity activity, String loginSource) {
        this.activity = activity;
        this.loginSource = loginSource;
    }

    @Override
    public Object callBack(Object myobject) {
        RegisterLoginInfo regInfo = (RegisterLoginInfo) myobject;
        // A null result returns with no toast. Status 100 goes to handleLoginSuccess, and any
        // status other than 100 or 171 shows the retry toast.
        if (regInfo != null) {
            switch (regInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppDialogHelper.handleLoginSuccess(this.activity, this.loginSource);
                    break;
                case 171:
                    AppDialogHelper.showSwitchAccountDialog(this.activity, regInfo.getResponseInfo().getMessage(), new QqLoginConfirmCallback(this));
                    break;
                default:
                    ToolUtils.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }
}
