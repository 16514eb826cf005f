/*
 * Shows or hides the purchase layout. Showing also hides the loading indicator and hides the book
 * action layout only when reading state exists without book info.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.tallatix.android.common.util.ToolUtils;

class ReaderVisibilityRunnable implements Runnable {
	final BookActivity activity;
	final boolean visible;

	/**
	 * Constructor
	 */
	ReaderVisibilityRunnable(BookActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		if (visible) {
			ToolUtils.hideLoading();

			try {
				// Any exception while showing is printed, and the steps after it are skipped.
				activity.purchaseLayout.setVisibility(View.VISIBLE);
				
			if (activity.readingState != null && activity.readingState.getBookInfo() == null) {
				activity.bookActionLayout.setVisibility(View.GONE);
			} else {
				activity.bookActionLayout.setVisibility(View.VISIBLE);
			}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else {

			if (activity.purchaseLayout != null) {
				activity.purchaseLayout.setVisibility(View.GONE);
			}
		}
	}
}
