/*
 * Handles the gift-code exchange response for the edit dialog held by GiftExchangeClickListener.
 * It first undoes the busy state that listener set: it hides the progress view, re-enables both
 * buttons and restores the confirm text colour. It then either reports success or writes an error
 * into the dialog title in red.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

class GiftExchangeCallback implements CallBackInterface {

	final GiftExchangeClickListener listener;

	GiftExchangeCallback(GiftExchangeClickListener giftexchangeclicklistener) {
		listener = giftexchangeclicklistener;
	}

	@Override
	public Object callBack(Object obj1) {
		listener.activity.progressView.setVisibility(View.GONE);
		listener.activity.confirmButton.setEnabled(true);
		listener.activity.cancelButton.setEnabled(true);
		listener.activity.confirmButton.setTextColor(listener.activity.getResources().getColor(R.color.btn_green_def));
		// instanceof is false for null, so a missing response also lands here and shows the
		// network prompt.
		if (!(obj1 instanceof ExchangeGift)) {
			listener.dialog.setTitleText(listener.activity.getString(R.string.gift_prompt_network_empty), listener.activity.getResources()
					.getColor(R.color.btn_red_def));
			return null;
		}
		ExchangeGift exchangegift = (ExchangeGift) obj1;
		// With code 100 and data present, the activity is told the gift was exchanged, a
		// close-menu event goes to the default EventBus, the success dialog opens and this edit
		// dialog is dismissed.
		if (exchangegift != null && exchangegift.getData() != null
				&& exchangegift.getCode() == 100) {
			listener.activity.onGiftExchanged();
			ExchangeGiftResult exchangegiftresult = exchangegift.getData();
			EventBus.getDefault().post("event_close_menu_info");
			AppDialogHelper.showExchangeSuccessDialog(listener.activity, exchangegiftresult);
			listener.dialog.dismiss();
		} else if (exchangegift != null && exchangegift.getCode() != 100) {
			// Code 2 gets a fixed local hint, while any other code that is not 100 shows the
			// server's own message.
			if (exchangegift.getCode() == 2)
				listener.dialog.setTitleText(listener.activity.getString(R.string.gift_edit_hint_error), listener.activity.getResources()
						.getColor(R.color.btn_red_def));
			else
				listener.dialog.setTitleText(exchangegift.getMessage(), listener.activity.getResources()
						.getColor(R.color.btn_red_def));
		} else if (exchangegift != null && exchangegift.getData() == null
				&& exchangegift.getCode() == 100) {
			listener.dialog.setTitleText(listener.activity.getString(R.string.gift_prompt), listener.activity.getResources().getColor(
					R.color.btn_red_def));
		}
		return null;
	}
}
