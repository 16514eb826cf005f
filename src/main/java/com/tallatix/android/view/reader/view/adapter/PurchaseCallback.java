/*
 * Handles the pay-font response for one row. On success, it marks the font as uncharged and starts
 * the download. On failure, it offers a recharge or shows the server's message.
 */
package com.tallatix.android.view.reader.view.adapter;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;
import com.tallatix.android.common.download2.FontDownloadManager;

import retrofit2.Response;

class PurchaseCallback extends RetrofitResultCallback<SettingFontListBean> {
    final FontItemClickListener owner;
    final SettingFontModel model;
    final SettingFontAdapter.FontViewHolder holder;
    final int price;
    final String fileSize;


    PurchaseCallback(FontItemClickListener owner, SettingFontModel model, SettingFontAdapter.FontViewHolder holder, int price, String fileSize)
    {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
        this.price = price;
        this.fileSize = fileSize;
    }

    @Override
    public void onSuccess(RetrofitResult<SettingFontListBean> result) {
        // Free fonts also reach this callback through handleDownloadClick, so the purchase toast
        // is limited to paid ones.
        if (!model.isFree()) {
            ToolUtils.showToast("购买成功", false);
        }
        // Charge type 0 makes bindPriceView hide the price, and later taps on this row skip the
        // price popup.
        FontDownloadManager.getInstance().getFontAt(holder.position).setIsCharged(0);
        owner.startDownload(holder);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<SettingFontListBean>> result) {
        // If there is no response or no body, nothing is shown to the user.
        if (result != null && result.body() != null) {
            // 141: balance is not enough, offer to recharge
            if (result.body().getCode() == 141) {
                // The recharge popup reuses the amount and size string carried from the original
                // prompt, with popup type 2.
                owner.adapter.showDownloadPopup(new RechargeRedirectListener(this), price, 2, fileSize);
            } else {
                ToolUtils.showToast(result.body().getMessage(), true);
            }
        }
    }
}
