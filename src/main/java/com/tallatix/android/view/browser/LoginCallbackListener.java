/*
 * Handles a login result: a non-null RegisterLoginInfo whose response status is 100 shows the
 * success toast and passes successUrl to the callback; anything else, null included, shows the
 * failure toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

final class LoginCallbackListener implements ResultCallback {
    final BaseActivity activity;
    final CallBackInterface callback;
    final String successUrl;

    LoginCallbackListener(BaseActivity activity, CallBackInterface callback,
                          String successUrl) {
        this.activity = activity;
        this.callback = callback;
        this.successUrl = successUrl;
    }

    @Override
    public void onResult(Object obj) {
        // obj must be a RegisterLoginInfo or null; any other type throws ClassCastException here.
        RegisterLoginInfo mUserInfo = (RegisterLoginInfo) obj;
        if (mUserInfo != null
                && mUserInfo.getResponseInfo().getStatus() == 100) {
            ToolUtils.showToast(activity.getString(R.string.login_successful), true);
            // callback must be non-null on the success path, since it is called without a check.
            callback.callBack(successUrl);
        } else {
            ToolUtils.showToast(activity.getString(R.string.login_failed), true);
        }
    }
}
