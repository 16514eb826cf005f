/*
 * Forwards every change notification to the BookActivity's onSystemSettingChanged; notifications
 * arrive through the given Handler when one is supplied.
 */
package com.tallatix.android.view.reader;

import android.database.ContentObserver;
import android.os.Handler;

class BookContentObserver extends ContentObserver {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	BookContentObserver(BookActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.onSystemSettingChanged();
	}
}
