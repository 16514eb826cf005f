/*
 * Handles the reply to a recharge order query. On success it posts a refresh event for the
 * personal center, reports true to the recharge dialog's callback and cancels the dialog. When the
 * server sets showLoginDialog to 1, it also shows a not-logged-in warning.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeOrderResult;
import com.tallatix.fenshu.R;

/**
 * 充值订单查询回调
 */
class RechargeOrderCallBack extends RetrofitResultCallback<RechargeOrderResult> {
    final RechargeMoneyDialog rechargeDialog;

    RechargeOrderCallBack(RechargeMoneyDialog rechargeMoneyDialog) {
        rechargeDialog = rechargeMoneyDialog;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeOrderResult> result) {
        // 通知刷新个人中心
        org.greenrobot.eventbus.EventBus.getDefault().post("event_update_refresh_pensoncenter");
        rechargeDialog.callBack.callBack(true);
        rechargeDialog.cancel();
        // getData must be non-null here, since the flag is read without a check.
        if (result.getData().getShowLoginDialog()==1){//1:充值未登录显示提示框
            AppDialogHelper.showNotLoggedInWarning(rechargeDialog.activity);
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<RechargeOrderResult>> httpResponse) {
        // Error handling: a body with code 101 shows the server's message, and any other code, 102
        // included, shows nothing. Only a missing response or body shows the generic failure
        // toast.
        if (null != httpResponse && null != httpResponse.body()) {
            if (httpResponse.body().getCode() == 101) {
                ToolUtils.showToast(httpResponse.body().getMessage(), false);
            } else if (httpResponse.body().getCode() == 102) {
            }
        } else {
            ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
        }
    }
}
