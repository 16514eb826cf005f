/*
 * Connects the web view's pull-to-refresh gesture to the fragment: a refresh hides the progress
 * bar and calls reload, and pull state changes are ignored.
 */
package com.tallatix.android.view.homepage.browser;

import android.view.View;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class BrowserViewListener
		implements BrowserControlListener
{
	final BookStoreBrowserFragment fragment;

	BrowserViewListener(BookStoreBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		// Hidden first; reload passes refresh=false, so onPageStarted keeps it hidden.
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.reload();
	}

	@Override
	public void onPullStateChanged()
	{

	}
}
