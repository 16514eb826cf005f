/*
 * Processes the server's reply to a recharge order. A reply with data posts a personal-center
 * refresh event, then passes the order to RechargeMoneyActivity.handleRechargeOrder. A reply
 * without data counts as a failure.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeOrderResult;
import com.tallatix.fenshu.R;

class RechargeOrderCallback extends RetrofitResultCallback<RechargeOrderResult> {
    final RechargeMoneyActivity activity;

    RechargeOrderCallback(RechargeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeOrderResult> orderResult) {
        if (orderResult.getData() == null) {
            ToolUtils.showToastRes(R.string.borrowcard_buy_fail, false);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post("event_update_refresh_pensoncenter");
            RechargeMoneyActivity.handleRechargeOrder(this.activity, orderResult.getData());
            // The not-logged-in warning comes after the order is handled, and only when the server
            // sets this flag to exactly 1.
            if (orderResult.getData().getShowLoginDialog() == 1) {
                AppDialogHelper.showNotLoggedInWarning(this.activity);
            }
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<RechargeOrderResult>> httpResponse) {
        // With no usable body, a generic failure toast is shown. Code 101 shows the server's own
        // message, code 102 sends the user to log in again, and any other code produces no
        // feedback.
        if (httpResponse == null || httpResponse.body() == null) {
            ToolUtils.showToastRes(R.string.borrowcard_buy_fail, false);
        } else if (httpResponse.body().getCode() == 101) {
            ToolUtils.showToast(httpResponse.body().getMessage(), false);
        } else if (httpResponse.body().getCode() == 102) {
            this.activity.relogin();
        }
    }
}
