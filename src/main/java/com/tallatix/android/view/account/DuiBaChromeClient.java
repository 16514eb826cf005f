/*
 * Chrome client that forwards each page title the WebView reports, together with that WebView, to
 * CreditsDuiBaActivity.setPageTitle.
 */
package com.tallatix.android.view.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DuiBaChromeClient extends WebChromeClient {

    final CreditsDuiBaActivity activity;

    DuiBaChromeClient(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    public void onReceivedTitle(WebView webview, String s) {
        activity.setPageTitle(webview, s);
    }
}
