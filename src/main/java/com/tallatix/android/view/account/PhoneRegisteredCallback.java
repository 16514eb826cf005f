/*
 * Acts on the server's check of a phone number during registration. Status -1 lets registration
 * continue. Any other status shows a confirm dialog, and its answer goes to
 * PhoneLoginRedirectCallback, which can switch to the login screen. A null response does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class PhoneRegisteredCallback implements CallBackInterface {

    final RegisterActivity activity;

    PhoneRegisteredCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {
            ResponseInfo info = (ResponseInfo) object;
            if (info.getStatus() == -1) {
                activity.continueRegister();
            } else {
                AppDialogHelper.showExitConfirmDialog(activity, "该手机号已经注册过，是否直接登录塔读？", "取消", "去登录",
                        new PhoneLoginRedirectCallback(this));
            }
        }
        return null;
    }
}
