/*
 * Handles navigation and page load events for the store web view. A page start resets the progress
 * bar and rearms the fragment's timeout task, while a finish or an error hides the bar and ends
 * pull-to-refresh. Clicked links are routed through the fragment's openUrl, and an EventBus
 * message is posted when a page other than the placeholder starts.
 */
package com.tallatix.android.view.homepage.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
class BookStoreWebViewClient extends NBSWebViewClient
{
	final BookStoreBrowserFragment fragment;

	BookStoreWebViewClient(BookStoreBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// tel: links open the dialer; all others go through the fragment's
		// URL routing.
		if (url.startsWith("tel:"))
		{
			fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		else
		{
			return fragment.openUrl(url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// The placeholder page from initWebView posts no inflate event; the error page and store
		// pages do.
		if (url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html", url))
		{
			EventBus.getDefault().post("event_bookstore_view_inflate");
		}
		// showProgress comes from the last loadBookStore call, so bundled pages loaded through
		// loadPage keep whatever value was set last.
		if (fragment.showProgress)
			fragment.progressBar.setVisibility(View.VISIBLE);
		else
			fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.progressBar.setProgress(0);
		// Removing first leaves a single pending timeout: each page start restarts the 10 s timer.
		fragment.handler.removeCallbacks(fragment.timeoutRunnable);
		fragment.handler.postDelayed(fragment.timeoutRunnable, fragment.timeoutMillis);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// After the first finished page, automatic image loading is on; where initWebView left it
		// off, images load only from this point.
		if (!fragment.webView.getWebView().getSettings().getLoadsImagesAutomatically())
		{
			fragment.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
		}

		fragment.webView.refreshComplete();

		fragment.progressBar.setVisibility(View.INVISIBLE);

		fragment.webView.refreshComplete();

        super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		fragment.progressBar.setVisibility(View.INVISIBLE);
		fragment.loadPage("file:///android_asset/pages/error_page.html");
		fragment.webView.refreshComplete();
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend)
	{
		// Sends the resend message, so a form resubmission goes ahead without asking the user.
		resend.sendToTarget();
		super.onFormResubmission(view, dontResend, resend);
	}
}
