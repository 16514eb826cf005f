/*
 * Handles the server reply that prepares a QQ wallet payment. On success with data, it registers a
 * QqPaySuccessCallback on the shared database helper and sets the success and failure action
 * strings, the first of which that callback matches on. All of this happens before payWithQQ
 * starts the payment. Errors only show a toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.fenshu.R;

class QqPayCallback extends RetrofitResultCallback<QQPayInfo> {
    final RechargeMoneyActivity activity;

    QqPayCallback(RechargeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> qqPayInfoRetrofitResult) {
        if (qqPayInfoRetrofitResult.getData() != null) {
            ApplicationData.instance.getDbHelper().setCallBack(new QqPaySuccessCallback(this, qqPayInfoRetrofitResult));
            ApplicationData.instance.getDbHelper().getPayHelper().setSuccessAction("rechargePaySuccess");
            ApplicationData.instance.getDbHelper().getPayHelper().setFailAction("rechargePayFail");
            ApplicationData.instance.getDbHelper().getPayHelper().payWithQQ(activity, qqPayInfoRetrofitResult.getData());
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<QQPayInfo>> httpResponse) {
        // A lost connection gets the no-network message, and any other failure gets the generic
        // purchase-failed message.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            ToolUtils.showToastRes(R.string.book_nonet_toptext, false);
        } else {
            ToolUtils.showToastRes(R.string.borrowcard_buy_fail, false);
        }
    }
}
