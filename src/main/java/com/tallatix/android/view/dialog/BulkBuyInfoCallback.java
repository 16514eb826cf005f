/*
 * Sets up the bulk-buy dialog from the server's dialog info. It hides the loading status, resets
 * the price area to zero with the done button disabled, and shows the account balance. It shows
 * the buy-most button only when allowed, and builds the option grid with no option selected,
 * leaving price quotes to BulkBuyCountPriceCallback.
 */
package com.tallatix.android.view.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;
import com.tallatix.android.view.adapter.BookBulkBuyAdapter;
import com.tallatix.fenshu.R;

class BulkBuyInfoCallback extends RetrofitResultCallback<BookBulkBuyDialogInfo> {
    final BulkBuyDialog dialog;

    BulkBuyInfoCallback(BulkBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<BookBulkBuyDialogInfo>> errorResponse) {
    }

    @Override
    public void onSuccess(RetrofitResult<BookBulkBuyDialogInfo> result) {
        dialog.statusView.setVisibility(View.GONE);
        dialog.dialogInfo = result.getData();
        // Buying stays disabled until an option is picked and priced.
        dialog.doneButton.setEnabled(false);
        dialog.doneButton.setBackgroundResource(R.drawable.comm_selector_button_style1);
        dialog.doneButton.setText(ToolUtils.getString(R.string.wholebookbuy_buy));
        dialog.priceView.setText("0");
        dialog.pricePromptView.setText(ToolUtils.getString(R.string.user_tadou_text));
        dialog.originalPriceView.setVisibility(View.GONE);
        dialog.balanceView.setText(ToolUtils.getFormattedString(R.string.user_balance_start_text,
                new Object[]{dialog.dialogInfo.getAccountTadou(), result.getData().getAccountTaquan()}));
        if (dialog.dialogInfo.getCanBuyMostPart() > 0) {
            dialog.oneFastButton.setVisibility(View.VISIBLE);
            // The count of buyable chapters is inserted into the button text.
            String content = dialog.activity.getString(R.string.dialog_book_bulkbuy_fast, dialog.dialogInfo.getCanBuyNums());
            SpannableString str = new SpannableString(content);
            // The span starts at index 4, so the first four characters keep the default size and
            // the rest are drawn at 12dp. The content string must therefore be at least four
            // characters long.
            str.setSpan(new AbsoluteSizeSpan(ToolUtils.dpToPx(12.0F)), 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.oneFastButton.setText(str);
        } else {
            dialog.oneFastButton.setVisibility(View.GONE);
        }
        dialog.optionPicker = new BookBulkBuyAdapter(dialog.activity, dialog.dialogInfo.getDiscountDataList());
        // Position -1 means no option is highlighted until the user picks one.
        dialog.optionPicker.setSelectedPosition(-1);
        dialog.numberGrid.setAdapter(dialog.optionPicker);
    }
}
