/*
 * WebChromeClient for the book store tab. It mirrors page load progress into the owner's progress
 * bar and handles JavaScript alerts by logging the message and cancelling them. Titles are passed
 * to the default handling.
 */
package com.tallatix.android.view.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BookStoreWebChromeClient extends WebChromeClient {
    final BookBarTab owner;

    BookStoreWebChromeClient(BookBarTab owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        owner.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        // Cancelling the alert and returning true means the WebView shows no dialog and the script
        // resumes.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
