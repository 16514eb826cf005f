/*
 * Handles the server's reply to the borrow card purchase that follows a completed payment. On
 * success it stores the card's end time, tells the bookshelf to refresh and closes the host
 * activity. On failure it chooses a message from the error body's code.
 */
package com.tallatix.android.view.dialog;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.fenshu.R;

/**
 * 借阅卡支付回调
 */
class BorrowCardPayCallback extends RetrofitResultCallback<BorrowCardPayResult> {
    final BorrowCardBuyDialog host;

    BorrowCardPayCallback(BorrowCardBuyDialog host) {
        this.host = host;
    }

    @Override
    public void onSuccess(RetrofitResult<BorrowCardPayResult> data) {
        ToolUtils.showToast("借阅卡办理成功", false);
        if (data.getData() != null) {
            // The end time is stored only when the reply carries data; the shelf refresh and
            // finish below run either way.
            ToolUtils.setBorrowCardEndTime(Long.valueOf(data.getData().
                    getEndTime()));// 存借阅卡到期时间
        }
        BookShelfManager.getInstance().notifyShelfChanged();// 更新书架
        host.activity.finish();// 关闭页面
    }

    @Override
    public void onError(Throwable throwable,
                        retrofit2.Response<RetrofitResult<BorrowCardPayResult>> error) {
        // Code 101 shows the purchase-failure toast and 102 shows the delayed-order dialog, while
        // any other code in a body shows nothing. A missing response or body also gets the
        // delayed-order dialog.
        if (error != null && error.body() != null) {
            if (error.body().getCode() == 101) {
                ToolUtils.showToastResourceDefault(R.string.borrowcard_buy_fail, false);
            } else if (error.body().getCode() == 102) {
                AppDialogHelper.showCenterDialog(host.activity,
                        ToolUtils.getString(R.string.center_tip_dialog_title),
                        "网络延时，请稍后刷新页面查看订单状态",
                        ToolUtils.getString(R.string.center_tip_dialog_oktext));
            }
        } else {
            AppDialogHelper.showCenterDialog(host.activity,
                    ToolUtils.getString(R.string.center_tip_dialog_title),
                    "网络延时，请稍后刷新页面查看订单状态",
                    ToolUtils.getString(R.string.center_tip_dialog_oktext));
        }
    }
}
