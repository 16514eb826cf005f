/*
 * Forwards page load progress, 0 to 100 as reported by WebView, to the activity's progress bar.
 * Swallows JavaScript alerts by logging their text instead of showing a dialog.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ActivityChromeClient extends WebChromeClient {
    final PopBrowserActivity activity;

    ActivityChromeClient(PopBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("PopBrowserActivity", message);
        // Cancelling and returning true tells WebView the alert was handled, so no native dialog
        // appears and the page script continues.
        result.cancel();
        return true;
    }
}
