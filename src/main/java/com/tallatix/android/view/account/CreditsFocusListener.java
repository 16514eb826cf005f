/*
 * Focus listener that runs on every focus change, gained or lost, and sets the edit dialog's
 * window to pan for the keyboard and keep the soft keyboard visible.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.view.WindowManager;

import com.tallatix.android.view.dialog.EditDialog;

class CreditsFocusListener implements android.view.View.OnFocusChangeListener {

	final CreditsActivity activity;
	final EditDialog dialog;

	CreditsFocusListener(CreditsActivity creditsactivity, EditDialog editdialog) {
		activity = creditsactivity;
		dialog = editdialog;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
