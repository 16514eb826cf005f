/*
 * When run, calls the static webViewListener's onLoginClick with the activity's WebView and the
 * URL that WebView currently shows.
 */
package com.tallatix.android.view.account;

class DuiBaRefreshRunnable implements Runnable {

    final CreditsDuiBaActivity activity;

    DuiBaRefreshRunnable(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    public void run() {
        CreditsDuiBaActivity.webViewListener.onLoginClick(activity.webView, activity.webView.getUrl());
    }
}
