/*
 * Reports the result of a password reset. Status 100 shows a success toast and opens the login
 * screen without finishing the reset activity, and any other status shows the server's message as
 * a toast.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class ResetPasswordCallback implements CallBackInterface {
    final ResetPasswordActivity activity;
    ResetPasswordCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object callBack(Object object) {
        RegisterLoginInfo registerLoginInfo = (RegisterLoginInfo) object;
        // The caller must pass a non-null RegisterLoginInfo with a response info, as both are read
        // without checks.
        switch (registerLoginInfo.getResponseInfo().getStatus()) {
            case 100:
                ToolUtils.showToast("设置成功", false);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            default:
                ToolUtils.showToast(registerLoginInfo.getResponseInfo().getMessage(), false);
                break;
        }
        return null;
    }
}
