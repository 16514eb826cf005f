/*
 * Receives the amount list for RechargeMoneyDialog. On success it hides statusView and installs a
 * RechargeMoneyAdapter over getAmountList(); on failure it switches statusView to the error state,
 * from which RechargeMoneyStatusListener can retry.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMoneyInfoList;
import com.tallatix.android.view.account.recharge.RechargeMoneyAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import retrofit2.Response;

/**
 * 获取金额数据
 */
class RechargeMoneyInfoCallback extends RetrofitResultCallback<RechargeMoneyInfoList> {
    final RechargeMoneyDialog dialog;

    RechargeMoneyInfoCallback(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(RetrofitResult<RechargeMoneyInfoList> result) {
        dialog.statusView.setVisibility(View.GONE);
        // dialog.adapter must be set here because the item click listener reads each row's money
        // through it.
        dialog.adapter = new RechargeMoneyAdapter(dialog.activity, result.getData().getAmountList());
        dialog.listView.setAdapter(dialog.adapter);
    }

    @Override
    public void onError(Throwable error, Response<RetrofitResult<RechargeMoneyInfoList>> httpResponse) {
        dialog.statusView.setStatus(TDStatusView.STATUS_ERROR);
    }
}
