/*
 * Passes each load progress value the WebView reports, from 0 to 100, to the owning fragment's
 * progressBar, after the default handling has run.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the YuTang page's progress bar with the load.
 */
class YuTangChromeClient extends WebChromeClient {
    final YuTangWebFragment fragment;

    YuTangChromeClient(YuTangWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
    }
}
