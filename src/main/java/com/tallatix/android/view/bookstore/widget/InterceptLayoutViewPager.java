/*
 * A ViewPager that keeps its touch stream from the parent from ACTION_DOWN onward. It hands the
 * stream back only when a move would drag past an edge: rightward on the first page or leftward on
 * the last, while the page rests with no offset. onPageScrolled records the page and offset that
 * dispatchTouchEvent tests, and setPageCount must be called so the last-page check knows the
 * count.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class InterceptLayoutViewPager extends ViewPager {

	private int lastX;
	private int currentPage;
	private int pageCount;
	private boolean intercepting = false;
	private int scrollState;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public InterceptLayoutViewPager(Context context) {
		super(context);
	}

	public InterceptLayoutViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		try {
			int x = (int) paramMotionEvent.getX();
			int y = (int) paramMotionEvent.getY();
			ViewParent parent = getParent();

			switch (paramMotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = x - lastX;

				// scrollState holds positionOffsetPixels, so comparing it with SCROLL_STATE_IDLE
				// (0) tests that the page sits exactly at rest. Example: with pageCount 3 and
				// currentPage 2, a finger moving left (deltaX -5) lets the parent intercept.
				if ((this.currentPage == 0 && deltaX > 0 && scrollState == SCROLL_STATE_IDLE) || (this.currentPage == this.pageCount - 1 && deltaX < 0 && scrollState == SCROLL_STATE_IDLE)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				break;
			}
			// Updated on every event, so deltaX is the movement since the previous event, not
			// since ACTION_DOWN.
			this.lastX = x;
			return super.dispatchTouchEvent(paramMotionEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, and then the event is reported as handled.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		try {
			int action = paramMotionEvent.getAction();

			switch (action) {
			case MotionEvent.ACTION_UP:
				this.intercepting = false;
				break;
			// While intercepting is true, moves are never intercepted here; otherwise ViewPager
			// decides. ACTION_UP clears the flag.
			case MotionEvent.ACTION_MOVE:
				if (!this.intercepting) {
					this.intercepting = false;
				} else {
					return false;
				}
				break;
			default:
				break;
			}
			return super.onInterceptTouchEvent(paramMotionEvent);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		this.currentPage = position;
		this.scrollState = positionOffsetPixels;
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	public boolean isIntercepting() {
		return intercepting;
	}

	public void setIntercepting(boolean intercepting) {
		this.intercepting = intercepting;
	}
}
