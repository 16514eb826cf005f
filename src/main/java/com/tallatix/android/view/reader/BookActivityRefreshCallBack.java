/*
 * Ignores its result, asks the BookActivity to refresh its reader and always returns null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class BookActivityRefreshCallBack implements CallBackInterface {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	BookActivityRefreshCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object result) {
		activity.refreshReader();
		return null;
	}
}
