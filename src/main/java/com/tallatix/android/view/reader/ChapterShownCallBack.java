/*
 * Once a chapter is shown, refreshes the reader and, during auto reading, also updates the
 * progress; the result argument is ignored.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class ChapterShownCallBack implements CallBackInterface {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	ChapterShownCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object result) {
		activity.refreshReader();
		if (activity.autoReading) {
			activity.updateProgress();
		}
		return null;
	}
}
