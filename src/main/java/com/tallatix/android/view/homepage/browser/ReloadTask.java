/*
 * Runs the fragment's refreshPage; the fragment posts it once, 800 ms after building its web view.
 */
package com.tallatix.android.view.homepage.browser;

class ReloadTask
		implements Runnable
{
	final BookStoreBrowserFragment fragment;

	ReloadTask(BookStoreBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.refreshPage();
	}
}
