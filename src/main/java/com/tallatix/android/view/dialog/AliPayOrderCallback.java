/*
 * Handles the server's reply to an Alipay order request for the borrow card dialog. When the reply
 * carries data, it passes the order string to an AliPayRunnable on a new thread, which reports
 * back to the dialog's handler. A failed request only shows the purchase-failure toast.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.fenshu.R;

class AliPayOrderCallback extends RetrofitResultCallback<AliPayInfo> {
    final BorrowCardBuyDialog host;

    AliPayOrderCallback(BorrowCardBuyDialog host) {
        this.host = host;
    }

    @Override
    public void onSuccess(RetrofitResult<AliPayInfo> data) {
        // A success reply without data does nothing, so no thread starts and the handler gets no
        // message.
        if (data.getData() != null) {
            final String payInfo = data.getData().getPayInfo();
            Runnable payRunnable = new AliPayRunnable(this, payInfo, data);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 调支付宝失败
     *
     * @param e     异常
     * @param error 调支付宝失败 不好处理
     */
    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<AliPayInfo>> error) {
        ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
    }
}
