/*
 * Key listener for the download progress dialog: Back closes all dialogs for the stored activity.
 * The unconditional true return consumes every key, so none reaches the dialog's default handling.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class KeyExitListener implements DialogInterface.OnKeyListener {
    final UpdateManager owner;
	final Activity activity;
	KeyExitListener(UpdateManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppDialogHelper.closeAllDialogs(activity);
		}
		return true;
	}
}
