/*
 * JavaScript-facing bridge for CreditsDuiBaActivity's WebView. copyCode, localRefresh and login
 * each check that the static webViewListener is set, then post a matching Runnable to the WebView.
 * JavascriptInterface methods are called on a WebView background thread, so posting moves each
 * listener call onto the UI thread.
 */
package com.tallatix.android.view.account;

import android.webkit.JavascriptInterface;

class CreditsJsBridge implements CreditsDuiBaActivity.WebviewJs {

    final CreditsDuiBaActivity activity;

    CreditsJsBridge(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    @JavascriptInterface
    public void copyCode(String s) {
        if (CreditsDuiBaActivity.webViewListener != null)
            activity.webView.post(new CopyCodeRunnable(this, s));
    }

    @Override
    @JavascriptInterface
    public void localRefresh(String s) {
        if (CreditsDuiBaActivity.webViewListener != null)
            activity.webView.post(new LocalRefreshRunnable(this, s));
    }

    @Override
    @JavascriptInterface
    public void login() {
        if (CreditsDuiBaActivity.webViewListener != null)
            activity.webView.post(new LoginRunnable(this));
    }
}
