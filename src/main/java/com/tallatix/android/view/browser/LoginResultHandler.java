/*
 * Handles a login result with no follow-up URL: on status 100 it toasts success and posts the
 * "event_td_main_refresh" string on the default EventBus; otherwise, a null result included, it
 * toasts failure.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录回调
 */
final class LoginResultHandler implements ResultCallback {
    final BaseActivity activity;

    LoginResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        RegisterLoginInfo mUserInfo = (RegisterLoginInfo) obj;
        if (mUserInfo != null && mUserInfo.getResponseInfo().getStatus() == 100) {
            ToolUtils.showToast(activity.getString(R.string.login_successful), true);
            // A NullPointerException from posting is caught and only printed, so the success toast
            // stands and onResult returns normally.
            try {
                EventBus.getDefault().post("event_td_main_refresh");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            ToolUtils.showToast(activity.getString(R.string.login_failed), true);
        }
    }
}
