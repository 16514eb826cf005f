/*
 * Writes the activity's current bookSettings to preferences on its own thread, off the caller's
 * thread.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.PreferenceUtils;

class ChapterCacheThread extends Thread {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	ChapterCacheThread(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PreferenceUtils.setBookSettings(activity.bookSettings);
	}
}
