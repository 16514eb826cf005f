/*
 * Scroller whose startScroll ignores any duration passed in and uses an adjustable one instead,
 * 1500 ms by default and changed through setScrollDuration.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Slow our fling animation.
 */
public class SlowFlingScroller extends Scroller {

	private int duration = 1500;

	public SlowFlingScroller(Context context) {
		super(context);
	}

	public SlowFlingScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int x, int y, int dx, int dy, int duration) {
		super.startScroll(x, y, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int x, int y, int dx, int dy) {
		super.startScroll(x, y, dx, dy, duration);
	}

	public void setScrollDuration(int d) {
		// Affects only startScroll calls made after it, and no range check is made on the value.
		duration = d;
	}

	public int getScrollDuration() {
		return duration;
	}
}
