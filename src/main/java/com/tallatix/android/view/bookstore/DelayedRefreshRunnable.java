/*
 * Deferred refresh step: if the fragment's web view still exists, it posts a WebViewReloadRunnable
 * to the host activity's UI thread.
 */
package com.tallatix.android.view.bookstore;

class DelayedRefreshRunnable implements Runnable {

    final BookStoreBrowserFragment outer;

    DelayedRefreshRunnable(BookStoreBrowserFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.webView == null || outer.webView.getWebView() == null) {
            return;
        }
        outer.mainActivity.runOnUiThread(new WebViewReloadRunnable(this));
    }

}
