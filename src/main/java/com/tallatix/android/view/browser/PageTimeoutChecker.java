/*
 * Runs as the browser's delayed timeout task. It does nothing if the browser or its web view is
 * gone, and otherwise hands a ReloadRunnable to the UI thread.
 */
package com.tallatix.android.view.browser;

/**
 * Load timeout of the main browser: ends the pull-to-refresh state on the UI thread.
 */
class PageTimeoutChecker implements Runnable {
    final MainBrowserActivity activity;

    PageTimeoutChecker(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.browser == null || activity.browser.getWebView() == null) {
            return;
        }
        activity.runOnUiThread(new ReloadRunnable(this));
    }
}
