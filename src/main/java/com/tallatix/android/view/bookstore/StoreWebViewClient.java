/*
 * Navigation client for the store WebView. Dial links open the phone dialer, and every other link
 * goes to the fragment's handleLink. Each page start posts the inflate event (except for the
 * bundled default page), resets the header progress bar and re-arms the fragment's refreshRunnable
 * to fire after loadTimeout. A page finish or a load error hides the bar and ends the pull
 * refresh. An error also replaces the content with the bundled error page.
 */
package com.tallatix.android.view.bookstore;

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
 class StoreWebViewClient extends NBSWebViewClient {
	final BookStoreBrowserFragment owner;

	StoreWebViewClient(final BookStoreBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Returning true stops the WebView from loading the tel: URL itself. The dialer gets it
		// instead.
		if (url.startsWith("tel:")) {
			owner.mainActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			return true;
		}
		return owner.handleLink(url);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The default placeholder page does not count as store content, so it posts no inflate
		// event.
		if (url != null && !TextUtils.equals("file:///android_asset/pages/default_page.html",url)) {
			EventBus.getDefault().post("event_bookstore_view_inflate");
		}

		// The fragment's progressShown flag decides whether the bar shows during the load. Either
		// way the bar starts from 0.
		if (owner.progressShown) {
			owner.mainActivity.getHeader().getProgressBar().setVisibility(View.VISIBLE);
		} else {
			owner.mainActivity.getHeader().getProgressBar().setVisibility(View.INVISIBLE);
		}
		owner.mainActivity.getHeader().getProgressBar().setProgress(0);
		// Removing before posting keeps only one timeout pending, so a new page start restarts the
		// timer instead of stacking a second one.
		owner.handler.removeCallbacks(owner.refreshRunnable);
		owner.handler.postDelayed(owner.refreshRunnable, owner.loadTimeout);
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		// Turns automatic image loading back on if it was off, so images load once the page has
		// finished.
		if (!owner.webView.getWebView().getSettings().getLoadsImagesAutomatically())
			owner.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
		owner.webView.refreshComplete();
		owner.mainActivity.getHeader().getProgressBar().setVisibility(View.INVISIBLE);
		owner.webView.refreshComplete();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		owner.mainActivity.getHeader().getProgressBar().setVisibility(View.INVISIBLE);
		owner.loadPage("file:///android_asset/pages/error_page.html");
		owner.webView.refreshComplete();
	}

	@Override
	public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
		// A form resubmission is always allowed by sending the resend message.
		resend.sendToTarget();
		super.onFormResubmission(view, dontResend, resend);
	}
}
