/*
 * Result callback that opens the stored URL in the activity's pop browser each time a result
 * arrives. The result data is ignored and the fragment reference is only held, so any successful
 * result leads to the same page.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.view.BaseActivity;

/**
 * 打开弹出浏览器的回调接口
 *
 */
class OpenPopBrowserCallback implements ResultCallback {

    final YuTangWebFragment owner;
	final BaseActivity activity;
	final String url;
	
	/**
	 * Ctor
	 */
	OpenPopBrowserCallback(YuTangWebFragment fragment, BaseActivity activity, String url) {
        this.owner = fragment;
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onResult(Object data) {
		activity.openPopBrowser(url);
	}
}
