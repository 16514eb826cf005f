/*
 * Chrome client that copies page load progress into the main activity's header progress bar and
 * keeps JavaScript alerts from showing.
 */
package com.tallatix.android.view.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 class StoreWebChromeClient extends WebChromeClient {
	final BookStoreBrowserFragment owner;

	StoreWebChromeClient(final BookStoreBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
		owner.mainActivity.getHeader().getProgressBar().setProgress(newProgress);
	}


	@Override
	public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
		Log.i("BookStoreBrowerFragment", message);
		// Cancelling the result and returning true marks the alert as handled. No dialog appears,
		// the page's alert returns at once, and the message only goes to the log.
		result.cancel();
		return true;
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
	}
}
