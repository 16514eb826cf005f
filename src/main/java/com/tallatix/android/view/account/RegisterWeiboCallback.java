/*
 * Finishes a Weibo login started from the registration screen, assigning the result to the
 * activity's loginInfo before checking it. Status 100 shows a success toast, posts the refresh
 * events, sets the logged-in flag, posts the login-close event and finishes the activity. Any
 * other status shows a retry toast, and null does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class RegisterWeiboCallback implements CallBackInterface {
    final RegisterActivity activity;

    RegisterWeiboCallback(RegisterActivity activity) {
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
                // Status 171 brings up a switch-account dialog with the server's message, and its
                // answer goes to RegisterWeiboDialogCallback, which can register through the Weibo
                // platform instead.
                case 171:
                    AppDialogHelper.showSwitchAccountDialog(activity, activity.loginInfo.getResponseInfo().getMessage(), new RegisterWeiboDialogCallback(this));
                    break;
                default:
                    ToolUtils.showToast("登录失败，请重试", true);
            }

        }
        return null;
    }
}
