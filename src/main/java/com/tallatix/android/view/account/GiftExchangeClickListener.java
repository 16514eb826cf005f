/*
 * Confirm-button handler for the gift-code dialog. Empty input is rejected with a red prompt.
 * Otherwise it builds an ExchangeGift request from the entered code, shows the progress view,
 * disables both buttons and sends the request with a GiftExchangeCallback that restores them.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.view.dialog.EditDialog;
import com.tallatix.fenshu.R;

@NBSInstrumented
class GiftExchangeClickListener implements android.view.View.OnClickListener {

	final CreditsActivity activity;
	final EditDialog dialog;

	GiftExchangeClickListener(CreditsActivity creditsactivity, EditDialog editdialog) {
		activity = creditsactivity;
		dialog = editdialog;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (dialog.getInputText().equals("")) {
			dialog.setTitleText(activity.getString(R.string.gift_prompt_empty), activity.getResources()
					.getColor(R.color.btn_red_def));
			// Exit is reported before this early return too, so every enter call is matched by one
			// exit.
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		ExchangeGift exchangegift = new ExchangeGift();
		exchangegift.setEcode(dialog.getInputText());
		// AccountTasks is created on first use and then stays on the activity for later clicks.
		if (activity.accountTasks == null)
			activity.accountTasks = new AccountTasks();
		dialog.setTitleText(activity.getString(R.string.gift_dialog_tochange), activity.getResources().getColor(
				R.color.text_def));
		activity.progressView.setVisibility(View.VISIBLE);
		// Disabling both buttons blocks a second submit, or a cancel, while the request is in
		// flight.
		activity.confirmButton.setEnabled(false);
		activity.cancelButton.setEnabled(false);
		activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.btn_green_enable));
		activity.accountTasks.sendJsonRequestWithFlag(new GiftExchangeCallback(this), exchangegift, activity, activity.getResources().getString(
				R.string.gift_dialog_tochange), false, false, false, true, true);
		NBSEventTraceEngine.onClickEventExit();
	}
}
