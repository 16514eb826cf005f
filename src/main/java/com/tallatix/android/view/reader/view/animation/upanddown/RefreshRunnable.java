/*
 * Posted task that tells the list view's scroll callback a scroll is done, and does nothing when
 * no callback is set.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class RefreshRunnable implements Runnable {

	final UpAndDownExpandableListView listView;

	RefreshRunnable(UpAndDownExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.scrollCallback != null) {
			listView.scrollCallback.onScrollDone();
		}
	}
}
