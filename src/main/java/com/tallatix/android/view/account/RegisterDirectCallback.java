/*
 * Finishes a login attempted from the registration screen. The result, even null, is stored on the
 * activity as loginInfo before it is examined. Status 100 shows a success toast, posts the refresh
 * events, marks the user as logged in, posts the login-close event and finishes the activity.
 * Every other status only shows a retry toast, and null does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class RegisterDirectCallback implements CallBackInterface {
    final RegisterActivity activity;

    RegisterDirectCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        activity.loginInfo = (RegisterLoginInfo) object;
        if (activity.loginInfo != null) {
            // A non-null result must carry a response info, because its status is read without a
            // check.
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
                default:
                    ToolUtils.showToast("登录失败，请重试", true);
            }

        }
        return null;
    }
}
