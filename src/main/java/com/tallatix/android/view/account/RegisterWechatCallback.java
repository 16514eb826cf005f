/*
 * Finishes a WeChat login started from the registration screen, saving the result as the
 * activity's loginInfo before reading it. Status 100 shows a success toast, posts the refresh
 * events, marks the user as logged in, posts the login-close event and closes the activity. Other
 * statuses show a retry toast, and a null result is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class RegisterWechatCallback implements CallBackInterface {
    final RegisterActivity activity;

    RegisterWechatCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        activity.loginInfo = (RegisterLoginInfo) object;
        if (activity.loginInfo != null) {
            switch (activity.loginInfo.getResponseInfo().getStatus()) {
                case 100:
                    ToolUtils.showToast("登录成功", true);
                    try {
                        org.greenrobot.eventbus.EventBus.getDefault().post("event_td_main_refresh");
                        org.greenrobot.eventbus.EventBus.getDefault().post("event_reset_user_info_data");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    ApplicationData.instance.getUserManager().setLoggedIn(true);
                    org.greenrobot.eventbus.EventBus.getDefault().post("event_login_closs");
                    activity.finish();
                    break;
                // Status 171 opens a switch-account dialog showing the server's message, and the
                // answer is routed to RegisterWechatDialogCallback, which may register through the
                // WeChat platform instead.
                case 171:
                    AppDialogHelper.showSwitchAccountDialog(activity, activity.loginInfo.getResponseInfo().getMessage(), new RegisterWechatDialogCallback(this));
                    break;
                default:
                    ToolUtils.showToast("登录失败，请重试", true);
            }
        }
        return null;
    }
}
