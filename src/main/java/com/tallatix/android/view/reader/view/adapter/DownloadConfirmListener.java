/*
 * Confirmation callback for uncharged fonts. Once the download is confirmed, it sends the row to
 * the click listener's download path with price 0 and the model's size string.
 */
package com.tallatix.android.view.reader.view.adapter;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.service.DownloadFileServer;

class DownloadConfirmListener implements DownloadFileServer.MobileConfirmCallback {
    final FontItemClickListener owner;
    final SettingFontAdapter.FontViewHolder holder;
    final SettingFontModel model;

    DownloadConfirmListener(FontItemClickListener owner, SettingFontAdapter.FontViewHolder holder, SettingFontModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onConfirm() {
        // Price 0 is only shown if the purchase fails with the low-balance code, in which case it
        // appears in the recharge popup.
        owner.handleDownloadClick(holder, 0, model.getFileLengthString());
    }
}
