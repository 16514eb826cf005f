/*
 * Routes the bookstore tab WebView's navigation, progress and error events back to BookBarTab,
 * reading the tab's progressBar and webView fields directly. BookBarTab.initWebView creates it
 * after assigning those fields, and that order is needed because every callback dereferences them.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class BookBarWebViewClient extends NBSWebViewClient {
	final BookBarTab tab;

	BookBarWebViewClient(BookBarTab tab) {
		this.tab = tab;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// tel: links open the dialer; all others go to the tab, which always handles them.
		if (!url.startsWith("tel:")) {
			return tab.openUrl(url);
		}
		tab.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Each new page shows the progress bar, reset to zero.
		super.onPageStarted(view, url, favicon);
		tab.progressBar.setVisibility(View.VISIBLE);
		tab.progressBar.setProgress(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Turns image loading back on after initWebView switched it off below API 19; on newer
		// devices it is already on and this does nothing.
		if (!tab.webView.getWebView().getSettings()
				.getLoadsImagesAutomatically()) {
			tab.webView.getWebView().getSettings()
					.setLoadsImagesAutomatically(true);
		}

		tab.progressBar.setVisibility(View.INVISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		tab.progressBar.setVisibility(View.INVISIBLE);
		if (failingUrl.contains("file://")
				&& !failingUrl.substring("file://".length(), failingUrl.length())
						.equals("null")) {
			String urlSuffix = failingUrl.substring("file://".length(),
					failingUrl.length());
			String url = ToolUtils.getServerAddress() + urlSuffix;
			tab.openUrl(url);
		} else {
			tab.loadUrl("file:///android_asset/pages/error_page.html");
		}
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// Re-sends the form data without asking the user.
		resend.sendToTarget();
		super.onFormResubmission(view, dontResend, resend);
	}
}
