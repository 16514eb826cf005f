/*
 * Pull-to-refresh listener for the fragment's browser control. A refresh hides the header progress
 * bar and asks the fragment to reload its content. Pull-state changes are ignored.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

 class LoadingViewListener implements BrowserControlListener {
	final BookStoreBrowserFragment owner;

	LoadingViewListener(final BookStoreBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRefresh() {
		owner.mainActivity.getHeader().getProgressBar().setVisibility(View.INVISIBLE);
		owner.reloadContent();
	}

	@Override
	public void onPullStateChanged() {
	}
}
