/*
 * Holds the chapter, book and cache origin of one composition request. When composition reports
 * back, it hands the result to ComposeResultRunnable on the UI thread.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;

class ComposeCallBack implements CallBackInterface { 
	
	final BookActivity activity;
	final ChapterInfo chapter;
	final boolean fromCache;
	final BookInfo book;
	
	ComposeCallBack(BookActivity activity, ChapterInfo chapter, boolean fromCache, BookInfo book) {
		this.activity = activity;
		this.chapter = chapter;
		this.fromCache = fromCache;
		this.book = book;
	}
	
	@Override
	public Object callBack(Object result) {
		// runOnUiThread runs the work at once if already on the UI thread, and otherwise posts it;
		// null is returned right away.
		activity.runOnUiThread(new ComposeResultRunnable(this, result));
		return null;
	}
}
