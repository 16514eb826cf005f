/*
 * Handles a login result like LoginCallbackListener, but on success either calls the callback
 * directly or posts an EventMessage carrying successUrl on the default EventBus, depending on
 * PathConstants.FLAG_FALSE. A null result or any status other than 100 only shows the failure
 * toast.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

final class LoginEventCallbackListener implements ResultCallback {
    final BaseActivity activity;
    final CallBackInterface callback;
    final String successUrl;

    LoginEventCallbackListener(BaseActivity activity, CallBackInterface callback,
                               String successUrl) {
        this.activity = activity;
        this.callback = callback;
        this.successUrl = successUrl;
    }

    @Override
    public void onResult(Object obj) {
        RegisterLoginInfo mUserInfo = (RegisterLoginInfo) obj;
        if (mUserInfo != null && mUserInfo.getResponseInfo().getStatus() == 100) {
            ToolUtils.showToast(activity.getString(R.string.login_successful), true);
            // When FLAG_FALSE is false the callback is never used, so subscribers to event code
            // 36865 must act on successUrl instead.
            if (PathConstants.FLAG_FALSE) {
                callback.callBack(successUrl);
            } else {
                EventMessage msg = new EventMessage(36865,
                        successUrl);
                EventBus.getDefault().post(msg);
            }
        } else {
            ToolUtils.showToast(activity.getString(R.string.login_failed), true);
        }
    }
}
