/*
 * Dialog cancel callback that stops the scan, so cancelling the dialog, for example with the back
 * key, also ends scanning.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {
	final SearchActivity activity;
	ScanCancelListener(SearchActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onCancel(DialogInterface dialoginterface) {
		activity.cancelScan();
	}
}
