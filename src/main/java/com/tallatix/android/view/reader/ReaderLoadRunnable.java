/*
 * Calls the activity's openBook with a null BookInfo; the cast picks that overload.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;

class ReaderLoadRunnable implements Runnable {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	ReaderLoadRunnable(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openBook((BookInfo) null);
	}
}
