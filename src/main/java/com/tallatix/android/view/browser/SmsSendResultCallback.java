/*
 * Handles the result of SmsSendClickListener's SMS: success opens the SMS confirm dialog no sooner
 * than 5 seconds after sending began, and failure shows the pay-failed notice; both paths dismiss
 * the loading dialog.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;

import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;

class SmsSendResultCallback implements SMSSender.SendResultListener {
    final SmsSendClickListener owner;
    final long startTime;

    SmsSendResultCallback(SmsSendClickListener owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess() {
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime < 5 * 1000) {
            // The handler uses the activity's main looper, so the delayed dialog opens on the UI
            // thread; the delay is what remains of the 5 s, e.g. success after 1200 ms waits 3800
            // ms more.
            Handler handler = new Handler(owner.activity.getMainLooper());

            // 至少等满5秒再显示确认对话框
            handler.postDelayed(new SmsSendRetryRunnable(this), 5 * 1000 - (endTime - startTime));
        } else {
            ToolUtils.dismissLoadingDialog();
            UrlSchemeHandler.showSmsConfirmDialog(owner.activity, owner.productId, owner.productName,
                    owner.price, owner.orderNo, owner.callback);
        }
    }

    @Override
    public void onFailure() {
        ToolUtils.dismissLoadingDialog();
        UrlSchemeHandler.showPayFailed(owner.activity);
    }
}
