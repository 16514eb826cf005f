/*
 * Opens the stored url in a pop-up browser on the BookActivity when a result arrives, passing the
 * controller's current waiting flag; the result itself is ignored.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.task2.ResultCallback;

class PopBrowserCallBack implements ResultCallback {
	final BookActivity activity;
	final String url;

	/**
	 * Constructor
	 */
	PopBrowserCallBack(BookActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResult(Object result) {
		activity.openPopBrowser(url,true, activity.readerController.waiting);	
	}
}
