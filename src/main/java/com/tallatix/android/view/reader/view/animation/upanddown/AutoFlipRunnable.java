/*
 * One auto-flip tick: scrolls the list view at its current speed, but only while no touch is
 * active and auto-flipping is both on and enabled.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

class AutoFlipRunnable implements Runnable {

	final UpAndDownExpandableListView listView;

	AutoFlipRunnable(UpAndDownExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (!listView.touchActive && listView.autoFlipping) {
			if (listView.isAutoFlipEnabled()) {
				listView.smoothScrollWithSpeed();
			}
		}
	}
}
