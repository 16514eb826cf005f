/*
 * Runs on the UI thread to mark the fragment's web view refresh complete, after
 * DelayedRefreshRunnable has checked that the web view exists.
 */
package com.tallatix.android.view.bookstore;

class WebViewReloadRunnable implements Runnable {

    final DelayedRefreshRunnable parentTask;

    WebViewReloadRunnable(DelayedRefreshRunnable parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        parentTask.outer.webView.refreshComplete();
    }



}
