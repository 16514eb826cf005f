/*
 * Chrome client for the dialog-based PopBrowser: progress goes only to the default handler, and
 * JavaScript alerts are logged under the RdoBrowser tag and cancelled without a dialog.
 */
package com.tallatix.android.view.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final PopBrowser browser;

    BrowserChromeClient(PopBrowser popBrowser) {
        super();
        browser = popBrowser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is not shown here; PopWebViewClient toggles the page progress bar instead.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("RdoBrowser", message);
        result.cancel();
        return true;
    }
}
