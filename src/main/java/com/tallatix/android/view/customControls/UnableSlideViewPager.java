/*
 * ViewPager whose user swiping can be switched off: while swipeDisabled is true, both touch hooks
 * return false, so pages change only through setCurrentItem calls. Swiping starts disabled and is
 * enabled by calling setSwipeDisabled(false).
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnableSlideViewPager extends ViewPager{

	/**
	 * Defaults to true, so a new pager ignores swipes until told otherwise.
	 */
	private boolean swipeDisabled = true;

	public UnableSlideViewPager(Context context) {
		super(context);

	}

	public UnableSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	};

	public void setSwipeDisabled(boolean swipeDisabled) {
		this.swipeDisabled = swipeDisabled;
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the gesture, so the pager never drags between pages.
		return this.swipeDisabled ? false : super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves every touch to the child views inside the current page.
		return this.swipeDisabled ? false : super.onInterceptTouchEvent(ev);
	}



	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}


	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
}
