/*
 * Routes the back key on a dialog: with forceExit set it calls AppDialogHelper.closeAllDialogs on
 * the activity, otherwise it cancels only this dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class DialogForceExitKeyListener implements DialogInterface.OnKeyListener {

	final UpdateManager manager;
	final boolean forceExit;
	final Activity activity;

	DialogForceExitKeyListener(UpdateManager manager, boolean forceExit,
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
		// Returning true consumes every key, so keys other than back have no effect on the dialog.
		return true;
	}
}
