/*
 * Handler for a purchase reply carried in msg.obj. Status 100 marks the selected chapters as
 * purchased, starts the download, refreshes the balance and shows a success toast. Status 141
 * shows a toast and refreshes the balance. Any other status shows the server's message.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.ResponseInfo;

class PurchaseResultHandler extends Handler {

    final BatchDownloadActivity activity;

    PurchaseResultHandler(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null ResponseInfo; msg.what is not checked.
        ResponseInfo responseInfo = (ResponseInfo) msg.obj;

        switch (responseInfo.getStatus()) {
            case 100:
                activity.chapterAdapter.markSelectedPurchased();
                activity.chapterAdapter.notifyDataSetChanged();

                activity.downloadSelected();
                activity.refreshBalance();

                ToolUtils.showToast("购买成功", false);
                break;
            // Only the balance is reloaded; the chapters stay unpurchased and nothing is
            // downloaded.
            case 141:
                //余额不足，更新余额
                ToolUtils.showToast("余额不足，更新余额。", false);
                activity.refreshBalance();
                break;
            default:
                ToolUtils.showToast(responseInfo.getMessage(), false);
                break;
        }
        super.handleMessage(msg);
    }
}
