/*
 * Ends a touch: it clears the touch flag, unlocks scrolling and resets touch state, then schedules
 * the next auto-flip if auto-flip is enabled.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class StopAutoFlipRunnable implements Runnable {

	final UpAndDownExpandableListView listView;

	StopAutoFlipRunnable(UpAndDownExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.touchActive = false;
		listView.setScrollLocked(false);
		listView.resetTouchState();
		if (listView.isAutoFlipEnabled()) {
			listView.scheduleAutoFlip();
		}
	}
}
