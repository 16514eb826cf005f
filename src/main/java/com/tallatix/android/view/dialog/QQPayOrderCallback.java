/*
 * Handles the server's reply to a QQ Pay order request. When data is present, it registers a
 * QQPayResultCallback on the app-wide DbHelper and sets the success and fail action names; the
 * success name matches the string that callback checks. It then launches QQ payment from the host
 * activity with the order data. A failed request only shows the purchase-failure toast.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.fenshu.R;

class QQPayOrderCallback extends RetrofitResultCallback<QQPayInfo> {
    final BorrowCardBuyDialog host;

    QQPayOrderCallback(BorrowCardBuyDialog host) {
        this.host = host;
    }

    @Override
    public void onSuccess(RetrofitResult<QQPayInfo> data) {
        if (data.getData() != null) {
            // The callback and the action names are set before payWithQQ so they are in place when
            // the result comes back.
            ApplicationData.instance.getDbHelper().setCallBack(new QQPayResultCallback(this, data));
            ApplicationData.instance.getDbHelper().getPayHelper().setSuccessAction("borrowCardPaySuccess");
            ApplicationData.instance.getDbHelper().getPayHelper().setFailAction("borrowCardPayFail");
            ApplicationData.instance.getDbHelper().getPayHelper().payWithQQ(host.activity, data.getData());
        }
    }

    /**
     * 调QQ支付失败
     *
     * @param e     异常
     * @param error 调QQ支付失败 不好处理
     */
    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<QQPayInfo>> error) {
        ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
    }
}
