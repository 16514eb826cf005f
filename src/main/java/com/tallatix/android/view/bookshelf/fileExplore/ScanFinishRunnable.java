/*
 * Runs when a scan ends: it closes the scan dialog, then posts ImportDoneRunnable to the UI
 * handler to carry out the remaining import steps.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

class ScanFinishRunnable implements Runnable {
	final SearchActivity activity;
	ScanFinishRunnable(SearchActivity activity_) {
		activity = activity_;
	}
	@Override
	public void run() {
		activity.dismissScanDialog();
		activity.uiHandler.post(new ImportDoneRunnable(this));
	}
}
