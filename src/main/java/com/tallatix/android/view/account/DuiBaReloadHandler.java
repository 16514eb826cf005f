/*
 * Handler that loads the activity's current url field into its WebView on every message, whatever
 * its what code.
 */
package com.tallatix.android.view.account;

import android.os.Handler;
import android.os.Message;

class DuiBaReloadHandler extends Handler {

    final CreditsDuiBaActivity activity;

    DuiBaReloadHandler(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.webView.loadUrl(activity.url);
    }
}
