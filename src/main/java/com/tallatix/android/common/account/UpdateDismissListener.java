/*
 * Sets the static TDMainActivity.updateDialogDismissed flag to true once the attached dialog is
 * dismissed, whether by dismiss or cancel.
 */
package com.tallatix.android.common.account;

import android.content.DialogInterface;

import com.tallatix.android.view.TDMainActivity;

class UpdateDismissListener implements DialogInterface.OnDismissListener {

	final UpdateManager manager;

	UpdateDismissListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TDMainActivity.updateDialogDismissed = true;
	}
}
