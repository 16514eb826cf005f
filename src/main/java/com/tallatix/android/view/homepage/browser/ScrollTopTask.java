/*
 * Fires timeoutMillis after a page starts loading; if the web view still exists, it hops to the UI
 * thread to end pull-to-refresh.
 */
package com.tallatix.android.view.homepage.browser;

class ScrollTopTask
		implements Runnable
{
	final BookStoreBrowserFragment fragment;

	ScrollTopTask(BookStoreBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		if (fragment.webView == null || fragment.webView.getWebView() == null)
		{
			return;
		}

		fragment.activity.runOnUiThread(new ScrollTopUiTask(this));
	}
}
