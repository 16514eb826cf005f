/*
 * Retrofit callback for loading check-in data. A non-null result is stored on CheckInActivity and
 * shown, and errors become a toast. over() clears the activity's isRequesting flag so a later load
 * can start.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInResult;
import com.tallatix.fenshu.R;

import java.net.SocketTimeoutException;

/**
 * 签到数据回调
 */
class CheckInCallback extends RetrofitResultCallback<CheckInResult> {
    final CheckInActivity activity;

    CheckInCallback(CheckInActivity checkInActivity) {
        this.activity = checkInActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<CheckInResult> RetrofitResult) {
        // The field is written before the null check, so an empty reply replaces any earlier
        // result with null.
        this.activity.checkInResult = RetrofitResult.getData();
        if (this.activity.checkInResult != null) {
            this.activity.showCheckInResult(this.activity.checkInResult);
        }
    }

    /**
     * A server message is preferred when a body exists. Otherwise a SocketTimeoutException gives
     * the timeout text and anything else the network error string.
     */
    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<CheckInResult>> response) {
        if (response != null && response.body() != null) {
            ToolUtils.showCenterToast(response.body().getMessage(), false);
        } else if (th instanceof SocketTimeoutException) {
            ToolUtils.showCenterToast("连接超时，请稍后重试！", false);
        } else {
            ToolUtils.showCenterToastResource(R.string.network_exception, false);
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<CheckInResult>> response) {
        super.over(response);
        // NetworkChangeReceiver skips reloading while this flag is true, so it must be cleared
        // once the request is over.
        this.activity.isRequesting = false;
    }
}
