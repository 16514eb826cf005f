/*
 * Retrofit callback for claiming a check-in award of a given type. Success hands the stored type
 * to CheckInActivity.onAwardSuccess. Errors split between failures with no parsed body and server
 * replies whose code picks the reaction.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.fenshu.R;

import java.net.SocketTimeoutException;

class CheckInAwardCallback extends RetrofitResultCallback<Object> {
    /**
     * This is the award type given when the request was made, so onSuccess can tell the activity
     * which award went through.
     */
    final int awardType;
    final CheckInActivity activity;

    CheckInAwardCallback(CheckInActivity checkInActivity, int i) {
        this.activity = checkInActivity;
        this.awardType = i;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> RetrofitResult) {
        this.activity.onAwardSuccess(this.awardType);
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<Object>> response) {
        // With no parsed body there is no server code to read, so the exception type alone picks
        // the toast: SocketTimeoutException gives the timeout text, anything else the network
        // error string.
        if (response == null || response.body() == null) {
            if (th instanceof SocketTimeoutException) {
                ToolUtils.showCenterToast("连接超时，请稍后重试！", false);
            } else {
                ToolUtils.showCenterToastResource(R.string.network_exception, false);
            }
        } else {
            switch (response.body().getCode()) {
                // Code 141 opens a bottom dialog with recharge strings and the server message.
                // Code 203 opens LoginTipActivity. Any other code shows the server message as a
                // toast.
                case 141:
                    AppDialogHelper.showBottomDialog(this.activity, this.activity.getResources().getString(R.string.checkin_lacktadou_title), this.activity.getResources().getString(R.string.dialog_chapter_end_button), this.activity.getResources().getString(R.string.checkin_recharge_im), response.body().getMessage());
                    return;
                case 203:
                    Intent intent = new Intent(this.activity, LoginTipActivity.class);
                    this.activity.startActivity(intent);
                    return;
                default:
                    ToolUtils.showCenterToast(response.body().getMessage(), false);
                    return;
            }
        }
    }
}
