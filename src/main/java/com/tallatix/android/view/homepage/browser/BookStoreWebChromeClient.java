/*
 * Forwards load progress to the fragment's progress bar and swallows script alerts. onJsAlert logs
 * the message and cancels the result, returning true, so no dialog appears and the page's alert
 * call returns at once.
 */
package com.tallatix.android.view.homepage.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookStoreWebChromeClient
		extends WebChromeClient
{
	final BookStoreBrowserFragment fragment;

	BookStoreWebChromeClient(BookStoreBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		fragment.progressBar.setProgress(newProgress);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		Log.i("BookStoreBrowerFragment", message);
		result.cancel();
		return true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
	}
}
