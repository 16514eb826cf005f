/*
 * WebViewListener for CreditsActivity. Only onLocalRefresh acts: it ignores its WebView and string
 * arguments and calls reloadCredits(true). The login, share and copy-code callbacks have empty
 * bodies.
 */
package com.tallatix.android.view.account;

import android.webkit.WebView;

class CreditsWebViewCallback implements CreditsDuiBaActivity.WebViewListener {

    final CreditsActivity activity;

    CreditsWebViewCallback(CreditsActivity creditsactivity) {
        activity = creditsactivity;
    }

    @Override
    public void onLoginClick(WebView webview, String s) {
    }

    @Override
    public void onShareClick(WebView webview, String s, String s1, String s2, String s3) {
    }

    @Override
    public void onCopyCode(WebView webview, String s) {
    }

    @Override
    public void onLocalRefresh(WebView webview, String s) {
        activity.reloadCredits(true);
    }
}
