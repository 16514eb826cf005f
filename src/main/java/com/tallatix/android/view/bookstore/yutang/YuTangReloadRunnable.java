/*
 * Delayed task that loads the fragment's page with a network check. The fragment posts it 500 ms
 * after its view is created.
 */
package com.tallatix.android.view.bookstore.yutang;

class YuTangReloadRunnable implements Runnable {
    final YuTangWebFragment fragment;

    YuTangReloadRunnable(YuTangWebFragment yuTangWebFragment) {
        this.fragment = yuTangWebFragment;
    }

    public void run() {
        this.fragment.loadWithNetworkCheck();
    }
}
