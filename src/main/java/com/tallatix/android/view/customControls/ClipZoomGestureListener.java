/*
 * Toggles zoom on double tap: below midScale it animates up to midScale around the tap point,
 * otherwise back to initScale, and isAutoScale blocks a new animation while one is flagged as
 * running.
 */
package com.tallatix.android.view.customControls;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ClipZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ClipZoomImageView clipView;

	ClipZoomGestureListener(ClipZoomImageView view) {
		clipView = view;
	}

	public boolean onDoubleTap(MotionEvent e) {
		if (!clipView.isAutoScale) {
			float x = e.getX();
			float y = e.getY();
			if (clipView.getScale() < ClipZoomImageView.midScale) {
				clipView.postDelayed(clipView.new AutoScaleRunnable(ClipZoomImageView.midScale, x, y), 16);
				clipView.isAutoScale = true;
			} else {
				clipView.postDelayed(clipView.new AutoScaleRunnable(clipView.initScale, x, y), 16);
				clipView.isAutoScale = true;
			}
		}
		return true;
	}
}
