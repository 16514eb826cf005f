/*
 * On dialog cancel, calls the book activity's onDialogCancel only when the owner's canReadOffline
 * flag is set.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final BookMenuManager owner;


	CancelListener(BookMenuManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(owner.canReadOffline) {
			owner.bookActivity.onDialogCancel();
		}
	}
}
