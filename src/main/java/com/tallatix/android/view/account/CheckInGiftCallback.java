/*
 * Retrofit callback for claiming the check-in gift pack. A non-null result shows the gift dialog
 * with its rewards, reloads check-in data and restyles the gift button. A null result or an error
 * shows a toast instead.
 */
package com.tallatix.android.view.account;

import android.support.v4.content.ContextCompat;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.fenshu.R;

import java.net.SocketTimeoutException;

class CheckInGiftCallback extends RetrofitResultCallback<CheckInGiftResult> {
    final CheckInActivity activity;

    CheckInGiftCallback(CheckInActivity checkInActivity) {
        this.activity = checkInActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<CheckInGiftResult> RetrofitResult) {
        CheckInGiftResult checkInGiftResult = RetrofitResult.getData();
        // A success reply without data counts as a failure and falls through to the retry toast
        // below.
        if (checkInGiftResult != null) {
            // 礼包领取成功
            AppDialogHelper.showCheckinGiftDialog(this.activity, checkInGiftResult.getTaquan(), checkInGiftResult.getScore(), checkInGiftResult.getGrowth(), checkInGiftResult.getBooks(), checkInGiftResult.getName());
            this.activity.refreshCheckInData();
            // giftState becomes 3 together with the button's new text, color and background, so
            // the activity's state and the button's look stay in step.
            this.activity.giftState = 3;
            this.activity.giftButton.setText(R.string.checkin_get_award);
            this.activity.giftButton.setTextColor(ContextCompat.getColor(this.activity, R.color.comm_color));
            this.activity.giftButton.setBackgroundResource(R.drawable.chekin_to_getreward);
            return;
        }
        ToolUtils.showCenterToast("礼包领取失败，请重试！", false);
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<CheckInGiftResult>> response) {
        // A server message is shown when a body exists. Otherwise the exception type picks between
        // the timeout toast and the generic network toast.
        if (response != null && response.body() != null) {
            ToolUtils.showCenterToast(response.body().getMessage(), false);
        } else if (th instanceof SocketTimeoutException) {
            ToolUtils.showCenterToast("连接超时，请稍后重试！", false);
        } else {
            ToolUtils.showCenterToastResource(R.string.network_exception, false);
        }
    }
}
