/*
 * Handles the server reply that carries Alipay payment parameters for a RechargeMoneyDialog. On
 * success it passes the pay info and the whole result to an AliPayTask on a new thread, and that
 * task reports the outcome through the dialog's handler. On error it shows a toast that depends on
 * whether the device is connected.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.fenshu.R;

/**
 *支付宝支付参数请求回调
 */
class AliPayRequestCallBack extends RetrofitResultCallback<AliPayInfoRecharge> {
    final RechargeMoneyDialog rechargeDialog;

    AliPayRequestCallBack(RechargeMoneyDialog rechargeMoneyDialog) {
        rechargeDialog = rechargeMoneyDialog;
    }

    @Override
    public void onSuccess(RetrofitResult<AliPayInfoRecharge> result) {
        // A reply without data is dropped: no payment starts and no message is shown.
        if (result.getData()!=null){
            String payInfo = result.getData().getPayInfo();
            final Runnable payRunnable = new AliPayTask(this,payInfo,result);
            // A separate thread is used because AliPayTask waits inside payV2 until the payment
            // outcome is returned.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<AliPayInfoRecharge>> httpResponse) {
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()){
            ToolUtils.showToastResourceDefault(R.string.book_nonet_toptext,false);
        }else {
            ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
        }
    }

}
