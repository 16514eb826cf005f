/*
 * Finishes registration once a password has been set. Status 100 shows a success toast, posts
 * events that close the registration and login screens and refresh book info, posts the
 * main-refresh and user-info reset events, marks the user as logged in and finishes the activity.
 * Any other status shows a failure toast, and a null result does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

class SetPasswordCallback implements CallBackInterface {
    final SetPasswordActivity activity;

    SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {
            RegisterLoginInfo info = (RegisterLoginInfo) object;
            // Only status exactly 100 counts as success; any other value, even another 1xx code,
            // goes to the failure toast.
            if (info.getResponseInfo().getStatus() == 100) {
                ToolUtils.showToast("密码设置成功", false);
                org.greenrobot.eventbus.EventBus.getDefault().post("event_register_closs");
                org.greenrobot.eventbus.EventBus.getDefault().post("event_login_closs");
                org.greenrobot.eventbus.EventBus.getDefault().post("event_refresh_book_info_data");
                try {
                    org.greenrobot.eventbus.EventBus.getDefault().post("event_td_main_refresh");
                    org.greenrobot.eventbus.EventBus.getDefault().post("event_reset_user_info_data");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                ApplicationData.instance.getUserManager().setLoggedIn(true);
                activity.finish();
            } else {
                ToolUtils.showToast("密码设置失败，请重试", false);
            }
        }
        return null;
    }
}
