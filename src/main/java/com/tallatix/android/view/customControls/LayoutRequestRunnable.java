/*
 * Runnable that asks the list view for a new layout when run.
 */
package com.tallatix.android.view.customControls;

class LayoutRequestRunnable implements Runnable {
	final HorizontalListView listView;

	LayoutRequestRunnable(HorizontalListView view) {
		listView = view;
	}

	public void run() {
		listView.requestLayout();
	}
}
