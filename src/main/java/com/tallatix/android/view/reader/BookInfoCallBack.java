/*
 * Opens the delivered book in the BookActivity. When no book arrives, or opening throws, it clears
 * the activity's openingBook flag instead.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

class BookInfoCallBack implements CallBackInterface {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	BookInfoCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object bookInfo) {
		try {
			if (bookInfo != null) {
				activity.openBook((BookInfo) bookInfo);
			} else {
				activity.openingBook = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.openingBook = false;
		}
		return null;
	}
}
