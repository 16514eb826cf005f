/*
 * Handles the price quote for one bulk-buy option. On success it stores the quote and buy type on
 * the BulkBuyDialog, shows the price and an optional struck-through original price, and sets the
 * done button to buy or to recharge-and-pay. It then marks the chosen position in the option
 * picker.
 */
package com.tallatix.android.view.dialog;

import android.graphics.Paint;
import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.fenshu.R;

class BulkBuyCountPriceCallback extends RetrofitResultCallback<BookBulkBuyCountPriceInfo> {
    final BulkBuyDialog dialog;
    final String payParam;
    /**
     * Index of the picked option; it is only applied to the picker once the quote succeeds.
     */
    final int position;

    BulkBuyCountPriceCallback(BulkBuyDialog dialog, String payParam, int position) {
        this.dialog = dialog;
        this.payParam = payParam;
        this.position = position;
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<BookBulkBuyCountPriceInfo>> errorResponse) {
    }

    @Override
    public void onSuccess(RetrofitResult<BookBulkBuyCountPriceInfo> result) {
        dialog.countPriceInfo = result.getData();
        // The buy type becomes current only after its price is known, so bookType always matches
        // the price on screen.
        dialog.bookType = payParam;
        dialog.priceView.setText(dialog.countPriceInfo.getPrice());
        // On sale, the prompt switches to the sale wording and the original price appears with a
        // strike-through. Otherwise, the plain unit label is shown and the original price is
        // hidden.
        if (dialog.countPriceInfo.getIsSale() > 0) {
            dialog.pricePromptView.setText(ToolUtils.getString(R.string.dialog_book_bulkbuy_tadou));
            dialog.originalPriceView.setVisibility(View.VISIBLE);
            dialog.originalPriceView.setText(dialog.countPriceInfo.getOriPrice() + ToolUtils.getString(R.string.user_tadou_text));
            dialog.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            dialog.pricePromptView.setText(ToolUtils.getString(R.string.user_tadou_text));
            dialog.originalPriceView.setVisibility(View.GONE);
        }
        if (dialog.countPriceInfo.getIsVip() > 0) {
            dialog.vipIcon.setVisibility(View.VISIBLE);
        } else {
            dialog.vipIcon.setVisibility(View.GONE);
        }
        // The button is disabled by BulkBuyInfoCallback until a quote arrives, and is enabled
        // here.
        dialog.doneButton.setEnabled(true);
        // A positive flag means the balance covers the price, so a plain buy is offered.
        // Otherwise, the button switches to the recharge-and-pay style and text.
        if (dialog.countPriceInfo.getIsEnoughTadou() > 0) {
            dialog.doneButton.setBackgroundResource(R.drawable.comm_selector_button_style1);
            dialog.doneButton.setText(ToolUtils.getString(R.string.wholebookbuy_buy));
        } else {
            dialog.doneButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay);
            dialog.doneButton.setText(ToolUtils.getString(R.string.wholebookbuy_rechrageandpay));
        }
        // The highlight moves only after a successful quote; notifyDataSetChanged redraws the grid
        // to show it.
        dialog.optionPicker.setSelectedPosition(position);
        dialog.optionPicker.notifyDataSetChanged();
    }
}
