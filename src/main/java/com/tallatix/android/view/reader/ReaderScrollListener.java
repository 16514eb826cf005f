/*
 * When a scroll finishes, performs a pending toolbar refresh and clears its flag so it happens
 * once; otherwise, during auto reading, it updates the progress.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;

class ReaderScrollListener implements UpAndDownExpandableListView.ScrollCallback {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	ReaderScrollListener(BookActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onScrollDone() {

		if (activity.pendingToolbarRefresh) {
			activity.pendingToolbarRefresh = false;
			activity.refreshToolbar();
		} else if (activity.autoReading) {
			activity.updateProgress();
		}
	}

}
