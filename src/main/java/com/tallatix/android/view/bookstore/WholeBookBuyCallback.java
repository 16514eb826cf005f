/*
 * Fills the whole-book buy screen from the WholeBookBuyInfo response, writing into the activity's
 * views and keeping the data in activity.buyInfo. On failure it shows either the retry error
 * status or the repeat-purchase view.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

class WholeBookBuyCallback extends RetrofitResultCallback<WholeBookBuyInfo> {
	final WholeBookBuyActivity activity;

	WholeBookBuyCallback(WholeBookBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RetrofitResult<WholeBookBuyInfo> result) {
		activity.statusView.setVisibility(View.GONE);
		// Stored on the activity before the views are filled, so later reads use the same object.
		activity.buyInfo = result.getData();
		activity.titleText.setText(activity.buyInfo.getBookTitle());
		// The word count is shown with a unit suffix appended.
		activity.wordCountText.setText(activity.buyInfo.getNumOfChars() + "万");
		// The balance line joins the two account amounts from the response.
		activity.balanceText.setText(activity.buyInfo.getAccountTadou() + "塔豆+"
				+ result.getData().getAccountTaquan() + "塔券");
		activity.priceText.setText(activity.buyInfo.getPrice());
		// With no original price, the plain price label is used and the original-price view is
		// hidden. Otherwise the discount label is shown and the original price is struck through:
		// an original price of 500 shows as 500 followed by the price unit string, crossed out.
		if (TextUtils.isEmpty(activity.buyInfo.getOriPrice())) {
			activity.priceLabelText.setText(ToolUtils
					.getString(R.string.user_tadou_text));
			activity.originalPriceText.setVisibility(View.GONE);
		} else {
			activity.priceLabelText.setText(ToolUtils
					.getString(R.string.dialog_book_bulkbuy_tadou));
			activity.originalPriceText.setVisibility(View.VISIBLE);
			activity.originalPriceText.setText(activity.buyInfo.getOriPrice()
					+ ToolUtils.getString(R.string.user_tadou_text));
			activity.originalPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// A positive flag picks the plain buy text and style; zero or negative picks the
		// recharge-and-pay text and style.
		if (activity.buyInfo.getIsEnoughTadou() > 0) {
			activity.buyButton.setText(activity
					.getString(R.string.wholebookbuy_buy));
			activity.buyButton
					.setBackgroundResource(R.drawable.comm_selector_button_style1);
		} else {
			activity.buyButton.setText(activity
					.getString(R.string.wholebookbuy_rechrageandpay));
			activity.buyButton
					.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay);
		}
		// A positive flag starts a fetch of the user's data.
		if (activity.buyInfo.getIsShowFreePeriodDialog() > 0) {
			ToolUtils.fetchUserData(activity);
		}
	}

	@Override
	public void onError(Throwable t, retrofit2.Response<RetrofitResult<WholeBookBuyInfo>> response) {
		// A null response shows the error status, whose retry goes through BuyStatusListener. A
		// body code of 143 retitles the screen and shows repeatView instead, and any other code
		// also shows the error status.
		if (response == null) {
			activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
		} else if (response.body().getCode() == 143) {
			activity.titleBar
					.setTitle(activity
							.getString(R.string.wholebookbuy_repeat_title));
			activity.repeatView.setVisibility(View.VISIBLE);
		} else {
			activity.statusView.setStatus(TDStatusView.STATUS_ERROR);
		}
	}
}
