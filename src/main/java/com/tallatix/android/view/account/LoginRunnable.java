/*
 * When run, calls the static webViewListener's onLoginClick with the bridge activity's WebView and
 * its current URL.
 */
package com.tallatix.android.view.account;

class LoginRunnable implements Runnable {

    final CreditsJsBridge bridge;

    LoginRunnable(CreditsJsBridge creditsjsbridge) {
        bridge = creditsjsbridge;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.webViewListener.onLoginClick(bridge.activity.webView, bridge.activity.webView.getUrl());
    }
}
