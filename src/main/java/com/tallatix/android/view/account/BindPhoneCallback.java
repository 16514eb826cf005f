/*
 * Retrofit callback for the phone-binding request. On success it shows a toast, stores the
 * returned UserInfo through the activity, posts refresh events, marks the phone as bound in the
 * user manager and closes the screen. On failure it only shows a retry toast and leaves the screen
 * open.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步登录注册页面及本地绑定状态
 */
class BindPhoneCallback extends RetrofitResultCallback<UserInfo> {

    final BoundPhoneActivity activity;

    BindPhoneCallback(BoundPhoneActivity boundPhoneActivity) {
        this.activity = boundPhoneActivity;
    }

    /**
     * 绑定手机号成功，保存用户信息
     */
    @Override
    public void onSuccess(RetrofitResult<UserInfo> RetrofitResult) {
        ToolUtils.showToast("绑定成功", false);
        this.activity.saveUserInfo(RetrofitResult.getData());
        // The three string events go out on the default EventBus so subscribers elsewhere can
        // react to the new binding.
        EventBus.getDefault().post("event_bind_login_refresh");
        EventBus.getDefault().post("event_td_main_refresh");
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        ApplicationData.instance.getUserManager().setPhoneBound(true);
        this.activity.finish();
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<UserInfo>> response) {
        ToolUtils.showToast("绑定失败，请重试", false);
    }
}
