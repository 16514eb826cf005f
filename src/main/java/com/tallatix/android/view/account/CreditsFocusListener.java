package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.view.dialog.EditDialog;

/**
 * Each time focus changes, the dialog keeps the soft keyboard open and pans the window.
 */
class CreditsFocusListener implements android.view.View.OnFocusChangeListener {

	final CreditsActivity activity;
	final EditDialog dialog;

	CreditsFocusListener(CreditsActivity creditsactivity, EditDialog editdialog) {
		activity = creditsactivity;
		dialog = editdialog;
	}

	@Override
	public void onFocusChange(View view, boolean flag) {
		// 37 = SOFT_INPUT_ADJUST_PAN | SOFT_INPUT_STATE_ALWAYS_VISIBLE
		dialog.getWindow().setSoftInputMode(37);
	}
}
