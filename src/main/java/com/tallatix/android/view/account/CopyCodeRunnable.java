/*
 * When run, passes the code copied in the page, with the bridge activity's WebView, to the static
 * webViewListener's onCopyCode.
 */
package com.tallatix.android.view.account;

class CopyCodeRunnable implements Runnable {

    final CreditsJsBridge bridge;
    final String code;

    CopyCodeRunnable(CreditsJsBridge creditsjsbridge, String s) {
        bridge = creditsjsbridge;
        code = s;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.webViewListener.onCopyCode(bridge.activity.webView, code);
    }
}
