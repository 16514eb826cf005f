/*
 * Removes the activity's floating view from the content layout and clears the reference, so a
 * second run does nothing.
 */
package com.tallatix.android.view.reader;

class RemoveViewRunnable implements Runnable {
	
	final BookActivity activity;

	/**
	 * Constructor
	 */
	RemoveViewRunnable(BookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.floatingView != null) {
			activity.contentLayout.removeView(activity.floatingView);
			activity.floatingView = null;
		}
	}
}
