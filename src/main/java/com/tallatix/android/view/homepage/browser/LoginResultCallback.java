/*
 * Opens the stored url in the main activity's titled browser once the login check reports back,
 * whatever result object it passes.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.common.task2.ResultCallback;
import com.tallatix.android.view.TDMainActivity;

class LoginResultCallback
		implements ResultCallback
{
	final BookStoreBrowserFragment fragment;

	final String url;

	LoginResultCallback(BookStoreBrowserFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onResult(Object callback)
	{
		((TDMainActivity) fragment.activity).openBrowserWithTitle(url, "书城");
	}
}
