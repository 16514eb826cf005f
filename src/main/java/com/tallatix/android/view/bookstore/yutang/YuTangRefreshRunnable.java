/*
 * Runs on the UI thread to mark the fragment's web view refresh as finished. It reaches the
 * fragment through the YuTangLoadRunnable that posted it.
 */
package com.tallatix.android.view.bookstore.yutang;

class YuTangRefreshRunnable implements Runnable {
    final YuTangLoadRunnable loadRunnable;

    YuTangRefreshRunnable(YuTangLoadRunnable yuTangLoadRunnable) {
        this.loadRunnable = yuTangLoadRunnable;
    }

    public void run() {
        this.loadRunnable.fragment.webView.refreshComplete();
    }
}
