/*
 * Handles the response to a verification-code request for FindPasswordActivity and acts on its
 * status. Status 175 shows the server message as a toast, and status 100 calls onCodeSent. Status
 * 163 shows a dialog about the daily code limit, whose choice LoginRedirectCallback handles.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class PasswordResponseCallback implements CallBackInterface {

    final FindPasswordActivity activity;

    PasswordResponseCallback(FindPasswordActivity findpasswordactivity) {
        activity = findpasswordactivity;
    }

    @Override
    public Object callBack(Object oj) {
        // The response is stored on the activity even when it is null or has an unhandled status;
        // apart from that, those cases are ignored.
        activity.responseInfo = (ResponseInfo) oj;
        if (activity.responseInfo != null)
            switch (activity.responseInfo.getStatus()) {
            case 175: 
                ToolUtils.showToast(activity.responseInfo.getMessage(), true);
                break;

            case 100:
                activity.onCodeSent();
                break;

            case 163:
                AppDialogHelper
                        .showExitConfirmDialog(
                                activity,
                                "每日最多获取三次验证码",
                                "继续",
                                "去登录",
                                new LoginRedirectCallback(this));
                break;

            default:
                break;
            }
        return null;
    }
}
