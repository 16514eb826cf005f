/*
 * Keeps PopBrowserActivity's state in step with its page. Every link is taken over, page start
 * shows the progress bar and arms the timeout, and page finish or an error clears them.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.ToolUtils;

/**
 * Page events of PopBrowserActivity: tadu: links go to UrlSchemeHandler, other links load in place.
 */
@NBSInstrumented
class PopBrowserWebViewClient extends NBSWebViewClient {
    final PopBrowserActivity activity;

    PopBrowserWebViewClient(PopBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Phone links open the dialer instead of loading.
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        // Returning true in every case means the web view never follows a link itself. Other links
        // load through loadPage, which adds the offline check, the cookies and the headers.
        if (!UrlSchemeHandler.handleUrl(activity, url, new PopCallBack(this))) {
            activity.loadPage(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loading = true;
        // Removed first so only one timeout is pending, timed from the latest page start.
        activity.handler.removeCallbacks(activity.timeoutTask);
        activity.handler.postDelayed(activity.timeoutTask, activity.timeoutMillis);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.loading = false;
        activity.handler.removeCallbacks(activity.timeoutTask);
        // Only http pages become pageUrl, so the error page's file URL is never what refresh
        // reloads.
        if (ToolUtils.isHttpUrl(url)) {
            activity.pageUrl = url;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.loading = false;
        // The error page is loaded straight into the view, bypassing loadPage.
        view.loadUrl("file:///android_asset/pages/error_page.html");
    }
}
