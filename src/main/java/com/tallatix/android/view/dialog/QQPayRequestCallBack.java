/*
 * Handles the server reply with QQ Wallet payment parameters. On success it registers a
 * QQPaySuccessCallBack on the shared db helper and sets the success and fail action strings on the
 * pay helper. It then starts the QQ payment from the recharge dialog's activity. Errors show a
 * toast that depends on the network state.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.fenshu.R;

/**
 * QQ支付参数请求回调
 */
class QQPayRequestCallBack extends RetrofitResultCallback<QQPayInfo> {
    final RechargeMoneyDialog rechargeDialog;

    QQPayRequestCallBack(RechargeMoneyDialog rechargeMoneyDialog) {
        rechargeDialog = rechargeMoneyDialog;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> result) {
        // A reply without data starts no payment and shows nothing.
        if (result.getData()!=null) {
            /** 设置 QQ 钱包回调 */
            ApplicationData.instance.getDbHelper().setCallBack(new QQPaySuccessCallBack(this,result));
            // QQPaySuccessCallBack queries the order only for "rechargePaySuccess", and
            // PayFailCallBack skips "rechargePayFail", so these strings must match theirs. The
            // callback and actions are set before payWithQQ so they are ready when it reports
            // back.
            ApplicationData.instance.getDbHelper().getPayHelper().setSuccessAction("rechargePaySuccess");// 支付成功
            ApplicationData.instance.getDbHelper().getPayHelper().setFailAction("rechargePayFail");// 支付失败
            ApplicationData.instance.getDbHelper().getPayHelper().payWithQQ(rechargeDialog.activity,result.getData()); // 启动QQ支付

        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<QQPayInfo>> httpResponse) {
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()){
            ToolUtils.showToastResourceDefault(R.string.book_nonet_toptext,false);
        }else {
            ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
        }
    }
}
