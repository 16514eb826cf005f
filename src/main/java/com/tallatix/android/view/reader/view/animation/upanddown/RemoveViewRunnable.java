/*
 * Removes the speed toast's container from the list view's parent, then nulls the list view's
 * speedToast field.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
	final UpAndDownExpandableListView listView;

	RemoveViewRunnable(UpAndDownExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		((ViewGroup) listView.getParent()).removeView((View) listView.speedToast.getParent());
		listView.speedToast = null;
	}
}
