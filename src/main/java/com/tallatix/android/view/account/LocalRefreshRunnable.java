/*
 * When run, passes the value sent from the page, with the bridge activity's WebView, to the static
 * webViewListener's onLocalRefresh.
 */
package com.tallatix.android.view.account;

class LocalRefreshRunnable implements Runnable {

    final CreditsJsBridge bridge;
    final String value;

    LocalRefreshRunnable(CreditsJsBridge creditsjsbridge, String s) {
        bridge = creditsjsbridge;
        value = s;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.webViewListener.onLocalRefresh(bridge.activity.webView, value);
    }
}
