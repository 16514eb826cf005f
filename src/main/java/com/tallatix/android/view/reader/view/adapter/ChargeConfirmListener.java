/*
 * Receives the user's choice from the price popup shown for a charged font. For action 2 only, it
 * sends the row into the click listener's purchase-or-download path.
 */
package com.tallatix.android.view.reader.view.adapter;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.view.dialog.FontDownloadDialog;

class ChargeConfirmListener implements FontDownloadDialog.ChoiceListener {
    final FontItemClickListener owner;
    final SettingFontAdapter.FontViewHolder holder;
    /**
     * This holds either the sale amount or the full price, whichever the click handler picked from
     * the charge type.
     */
    final int sale;
    final SettingFontModel model;

    ChargeConfirmListener(FontItemClickListener owner, SettingFontAdapter.FontViewHolder holder, int sale, SettingFontModel model) {
        this.owner = owner;
        this.holder = holder;
        this.sale = sale;
        this.model = model;
    }

    @Override
    public void onAction(int action) {
        if (action == 2) {
            owner.handleDownloadClick(holder, sale, model.getFileLengthString());
        }
    }
}
