/*
 * Chrome client for MainBrowserActivity that feeds page load progress into its progress bar and
 * turns JavaScript alerts into log lines.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MainBrowserChromeClient extends WebChromeClient {
    final MainBrowserActivity browserActivity;

    MainBrowserChromeClient(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    // 当WebView进度改变时更新窗口进度
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        browserActivity.progressBar.setProgress(newProgress);
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("MainBrowserActivity", message);
        // Cancelling the result and returning true means no alert dialog is shown and the page's
        // alert call returns at once.
        result.cancel();
        return true;
    }

}
