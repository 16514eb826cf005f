/*
 * Shows the running count of books found so far in the scan dialog, and does nothing once the
 * dialog reference has been cleared.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

class ScanCountUpdater implements Runnable {
	final SearchActivity activity;

	ScanCountUpdater(SearchActivity activity_) {
		activity = activity_;
	}

	@Override
	public void run() {
		if(activity.scanDialog != null){
			activity.scanDialog.showMessage("" + activity.scannedBooks.size());
		}
		
	}
}
