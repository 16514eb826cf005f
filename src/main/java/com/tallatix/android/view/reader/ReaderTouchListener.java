/*
 * On any touch, stops the guide's wave animations, dismisses it and tells the owning screen to
 * hide its guide, choosing BookActivity or MyBookActivity by the flag. Returning true consumes the
 * event.
 */
package com.tallatix.android.view.reader;

import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.view.readbook.MyBookActivity;

class ReaderTouchListener implements View.OnTouchListener {
	final ReadGuidePopup reader;
	final boolean isBookActivity;

	/**
	 * Constructor
	 */
	ReaderTouchListener(ReadGuidePopup reader, boolean isBookActivity) {
		this.reader = reader;
		this.isBookActivity = isBookActivity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		reader.clearWaveAnimations();
		reader.dismissGuide();
		if (isBookActivity) {
			BookActivity.getInstance().hideReadGuide();
		} else {
			MyBookActivity.getInstance().hideGuide();
		}
		return true;
	}
}
