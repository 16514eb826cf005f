/*
 * Instrumented WebViewClient that leaves every URL-loading decision to
 * CreditsDuiBaActivity.shouldOverrideUrl. A true result there stops the WebView from loading the
 * URL itself.
 */
package com.tallatix.android.view.account;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
class DuiBaWebViewClient extends NBSWebViewClient {

    final CreditsDuiBaActivity activity;

    DuiBaWebViewClient(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        return activity.shouldOverrideUrl(webview, s);
    }
}
