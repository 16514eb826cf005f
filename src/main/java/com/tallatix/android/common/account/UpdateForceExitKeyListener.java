/*
 * Key listener for the update dialog: on back it calls AppDialogHelper.closeAllDialogs on the
 * activity when forceExit is set, otherwise it cancels only this dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class UpdateForceExitKeyListener implements DialogInterface.OnKeyListener {

	final UpdateManager manager;
	final boolean forceExit;
	final Activity activity;

	UpdateForceExitKeyListener(UpdateManager manager, boolean forceExit,
			Activity activity) {
		this.manager = manager;
		this.forceExit = forceExit;
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (forceExit) {
				AppDialogHelper.closeAllDialogs(activity);
			} else {
				dialog.cancel();
			}
		}
		// Every key is reported as handled, so no key but back changes the dialog.
		return true;
	}
}
