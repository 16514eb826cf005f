/*
 * Interprets the reply to a bind-phone verification-code request. The ResponseInfo is kept on
 * BoundPhoneActivity, and its status chooses between starting the countdown, a toast, or a confirm
 * dialog. BindLimitDialogCallback or ChangeNumberDialogCallback acts on the dialog's answer.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * 绑定手机获取验证码回调
 */
class SendCodeCallback implements CallBackInterface {
    final BoundPhoneActivity activity;

    SendCodeCallback(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object objectReturned) {
        // The reply is stored on the activity even when it is null, replacing the previous one; a
        // null reply then does nothing further.
        activity.responseInfo = (ResponseInfo) objectReturned;
        if (activity.responseInfo != null) {
            switch (activity.responseInfo.getStatus()) {
                // 验证码获取成功，开启倒计时
                case 100:
                    activity.codeSent = true;
                    activity.startCountdown();
                    break;
                case 162:
                    // 已被绑定
                    ToolUtils.showToast("该手机号已被绑定", false);
                    break;
                case 163:
                    // 验证码每天最多三次
                    String str = "每日最多获取三次验证码";
                    String str2 = "放弃绑定";
                    String str3 = "继续等待";
                    BoundPhoneActivity boundPhoneActivity1 = activity;
                    // Choosing to give up, or closing with no choice, finishes the bound-phone
                    // screen in BindLimitDialogCallback.
                    BindLimitDialogCallback bindLimitDialogCallback = new BindLimitDialogCallback(this);

                    AppDialogHelper.showExitConfirmDialog(boundPhoneActivity1, str, str2, str3, bindLimitDialogCallback);
                    break;
                case 172:
                    // 该手机号已与当前账号绑定
                    ToolUtils.showToast("该手机号已与当前账号绑定", false);
                    break;
                // Status 199 shows the server message with options to request the code again or
                // change the number; ChangeNumberDialogCallback acts on the answer.
                case 199:
                    String message = activity.responseInfo.getMessage();
                    String str4 = "获取验证码";
                    // str2 is declared in the 163 branch but is in scope here because the switch
                    // is one block; it is assigned before use, so no value carries over.
                    str2 = "更换号码";
                    BoundPhoneActivity boundPhoneActivity = activity;
                    ChangeNumberDialogCallback changeNumberDialogCallback = new ChangeNumberDialogCallback(this);
                    AppDialogHelper.showExitConfirmDialog(boundPhoneActivity, message, str4, str2, changeNumberDialogCallback);
                    break;
                default:
                    // Any other status shows the server's message as a toast.
                    ToolUtils.showToast(activity.responseInfo.getMessage(), false);
                    break;
            }
        }
        return null;
    }
}
