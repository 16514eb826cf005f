/*
 * Routes a YuTang web fragment's page events. Local file pages load in the web view as usual, and
 * other links are handed to the fragment. Page start and finish toggle the fragment's progress bar
 * and end its pull-to-refresh.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of a YuTang page go through the fragment (tadu: links, or the pop browser); the progress
 * bar shows while a page loads, and a failed page gives way to the local error page.
 */
class YuTangWebViewClient extends WebViewClient {
    final YuTangWebFragment fragment;

    YuTangWebViewClient(YuTangWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Local pages are never handed on, so the error page loaded in onReceivedError loads
        // directly.
        if (url.startsWith("file:")) {
            return false;
        }
        return fragment.handleLink(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // Ends any pull-to-refresh the load came from.
        fragment.webView.refreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.loadUrl("file:///android_asset/pages/error_page.html", null);
    }
}
