/*
 * Delayed step of SmsSendResultCallback.onSuccess: dismisses the loading dialog and opens the SMS
 * confirm dialog with the product and order data held by the original click listener.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.ToolUtils;

class SmsSendRetryRunnable implements Runnable {
    final SmsSendResultCallback owner;

    SmsSendRetryRunnable(SmsSendResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToolUtils.dismissLoadingDialog();
        UrlSchemeHandler.showSmsConfirmDialog(owner.owner.activity, owner.owner.productId, owner.owner.productName,
                owner.owner.price, owner.owner.orderNo, owner.owner.callback);
    }
}
