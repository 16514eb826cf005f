/*
 * Load-timeout check for PopBrowserActivity. If the browser and WebView exist and progress is
 * still below 100, it logs and posts TimeoutReloadTask to the main thread.
 */
package com.tallatix.android.view.browser;

import android.util.Log;

class ProgressTimeoutTask implements Runnable {
    final PopBrowserActivity activity;

    ProgressTimeoutTask(PopBrowserActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.browser != null && activity.browser.getWebView() != null
                && activity.browser.getWebView().getProgress() < 100) {
            Log.d("testTimeout", "timeout...........");
            activity.runOnUiThread(new TimeoutReloadTask(this));

        }
    }
}
