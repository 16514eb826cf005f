/*
 * Refreshes the BookActivity's current page, passing false to refreshPage.
 */
package com.tallatix.android.view.reader;

class BookActivityResumeRunnable implements Runnable {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	BookActivityResumeRunnable(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshPage(false);
	}
}
