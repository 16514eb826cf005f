/*
 * Handles the server reply to saving the edited user profile. Success marks the profile as saved,
 * hides both field error markers, shows a saved toast, posts refresh events and closes the
 * activity. Errors are split into failures without a response body and server error codes.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;

import java.net.SocketTimeoutException;

class UserProfileBindCallback extends RetrofitResultCallback<Object> {
    final UserProfileActivity activity;

    UserProfileBindCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> objectRetrofitResult) {
        activity.profileSaved = true;
        activity.emailError.setVisibility(View.INVISIBLE);
        activity.nicknameError.setVisibility(View.INVISIBLE);
        ToolUtils.showToast("保存成功！", false);
        org.greenrobot.eventbus.EventBus.getDefault().post("event_bind_login_refresh");
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post("event_reset_user_info_data");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<Object>> httpResponse) {
        // Without a body there is no server code to read, so only the throwable picks the message:
        // a socket timeout gets the timeout toast, and anything else gets the generic cannot-save
        // toast.
        if (httpResponse == null || httpResponse.body() == null) {
            if (throwable instanceof SocketTimeoutException) {
                ToolUtils.showToast("连接超时，请稍后重试！", false);
            } else {
                ToolUtils.showToast("暂时无法保存，请稍后重试。", false);
            }
            return;
        }
        switch (httpResponse.body().getCode()) {
            // Code 102 carries a validation message whose text picks the marker to show. A message
            // containing the word for email shows only the email marker, one containing the word
            // for nickname shows only the nickname marker, and any other text hides both. The
            // message itself is then toasted.
            case 102:
                String errMsg = httpResponse.body().getMessage();
                if (errMsg.contains("邮箱")) {
                    activity.emailError.setVisibility(View.VISIBLE);
                    activity.nicknameError.setVisibility(View.INVISIBLE);
                } else if (errMsg.contains("昵称")) {
                    activity.emailError.setVisibility(View.INVISIBLE);
                    activity.nicknameError.setVisibility(View.VISIBLE);
                } else {
                    activity.emailError.setVisibility(View.INVISIBLE);
                    activity.nicknameError.setVisibility(View.INVISIBLE);
                }
                ToolUtils.showToast(errMsg, false);
                break;
            default:
                ToolUtils.showToast("暂时无法保存，请稍后重试。", false);
                break;
        }

    }
}
