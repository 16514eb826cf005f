/*
 * Key handler that lets the back key close the dialog and notify the activity only while the
 * owner's canReadOffline flag is set.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.view.dialog.MessageDialog;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final BookMenuManager owner;
	final MessageDialog dialog;

	DialogKeyListener(BookMenuManager bookMenuManager, MessageDialog dialog) {
		this.owner = bookMenuManager;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Acts on key release only; returning false leaves other keys, or a clear flag, to the
		// dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if(owner.canReadOffline) {
				dialog.cancel();
				owner.bookActivity.onDialogCancel();
				return true;
			}
		}
		return false;
	}
}
