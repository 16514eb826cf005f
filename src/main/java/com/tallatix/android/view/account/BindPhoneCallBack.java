/*
 * Reacts to the server reply after BoundPhoneActivity submits a phone number and code for binding.
 * The reply status picks one of four paths. Status 100 stores the returned user info, posts four
 * events on the default EventBus, flags the user manager for refresh and closes the activity.
 * Status 164 and any unlisted status show fixed toasts. Status 199 opens a confirm dialog with the
 * server message, and its answer goes to a RechargeConfirmCallback built around this object.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

class BindPhoneCallBack implements CallBackInterface
{

    final BoundPhoneActivity activity;
    /**
     * phoneNumber and verifyCode are not read in callBack; they stay on this object, which the
     * status-199 dialog callback receives.
     */
    final String phoneNumber;
    final String verifyCode;



    BindPhoneCallBack (BoundPhoneActivity boundphoneactivity, String s, String s1)
    {
        activity = boundphoneactivity;
        phoneNumber = s;
        verifyCode = s1;
    }

    @Override
    public Object callBack(Object obj)
    {
        // The cast only re-types the value. Null passes through and is skipped by the check below,
        // while a non-BoundPhoneInfo argument throws ClassCastException here.
        obj = (BoundPhoneInfo)obj;
        // A reply without response info is dropped with no message at all.
        if(obj != null && ((BoundPhoneInfo) (obj)).getResponseInfo() != null)
        {
            switch(((BoundPhoneInfo) (obj)).getResponseInfo().getStatus())
            {
            default:
                ToolUtils.showToast("\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", false);
                break;

            case 164:
                ToolUtils.showToast("\u9A8C\u8BC1\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u8BD5", false);
                break;

            case 100:
                ToolUtils.showToast("\u7ED1\u5B9A\u6210\u529F", false);
                UserInfo userinfo = ((BoundPhoneInfo) (obj)).getUserInfo();
                // The activity gets the new user info first, and finish() runs only after the
                // events and the refresh flag are set.
                activity.updateUserInfo(userinfo);
                EventBus.getDefault().post("event_bind_login_refresh");
                EventBus.getDefault().post("event_td_main_refresh");
                EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
                EventBus.getDefault().post("event_refresh_book_info_data");
                ApplicationData.instance.getUserManager().setRefreshNeeded(true);
                activity.finish();
                break;

            case 199: 
                AppDialogHelper.showExitConfirmDialog(activity, ((BoundPhoneInfo) (obj)).getResponseInfo().getMessage(), "\u53D6\u6D88", "\u89E3\u7ED1\u5E76\u7EE7\u7EED", new RechargeConfirmCallback(this));
                break;
            }
        }
        return null;
    }
}
