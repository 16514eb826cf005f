/*
 * Processes the login reply for LoginActivity by storing it in the activity's loginInfo field and
 * branching on its status. Status 100 shows a toast, posts two EventBus events, flags the user
 * manager for refresh and closes the activity. Statuses 167 and 168 show the server message, and
 * 168 also counts password errors. Status 171 opens a switch-account dialog, and any other status
 * toasts the server message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

class LoginResultListener
    implements ResultCallback
{

    final LoginActivity activity;

    LoginResultListener(LoginActivity loginActivity)
    {
        this.activity = loginActivity;
    }

    @Override
    public void onResult(Object obj)
    {
        // The reply is stored on the activity before the null check, so a null reply also clears
        // any earlier loginInfo.
        activity.loginInfo = (RegisterLoginInfo)obj;
        if(activity.loginInfo != null)
        {
            // Precondition: a non-null reply must carry response info, because it is dereferenced
            // here without a check.
            switch(activity.loginInfo.getResponseInfo().getStatus())
            {
            default:
                ToolUtils.showToast(activity.loginInfo.getResponseInfo().getMessage(), false);
                break;

            case 100:
                ToolUtils.showToast("\u767b\u5f55\u6210\u529f", true);
                // A NullPointerException from posting is caught and printed, so setting the
                // refresh flag and finish() still run afterwards.
                try
                {
                    EventBus.getDefault().post("event_td_main_refresh");
                    EventBus.getDefault().post("event_reset_user_info_data");
                }
                catch(NullPointerException nullpointerexception)
                {
                    nullpointerexception.printStackTrace();
                }
                ApplicationData.instance.getUserManager().setRefreshNeeded(true);
                activity.finish();
                break;

            case 167: 
                ToolUtils.showToast(activity.loginInfo.getResponseInfo().getMessage(), true);
                break;

            case 168: 
                ToolUtils.showToast(activity.loginInfo.getResponseInfo().getMessage(), true);
                // passwordErrorCount lives on the activity, so it keeps counting across replies.
                // Starting from 0, the fourth status-168 reply makes it 4 > 3 and opens the
                // recovery dialog, and every later 168 reply opens it again.
                activity.passwordErrorCount = activity.passwordErrorCount + 1;
                if(activity.passwordErrorCount > 3)
                    AppDialogHelper.showExitConfirmDialog(activity, "\u5BC6\u7801\u9519\u8BEF\uFF0C\u91CD\u65B0\u627E\u56DE\u5BC6\u7801\uFF1F", "\u53D6\u6D88", "\u627E\u56DE\u5BC6\u7801", new FindPasswordDialogCallBack(this));
                break;

            case 171: 
                AppDialogHelper.showSwitchAccountDialog(activity, activity.loginInfo.getResponseInfo().getMessage(), new LoginPasswordCallBack(this));
                break;
            }
        }
    }
}
