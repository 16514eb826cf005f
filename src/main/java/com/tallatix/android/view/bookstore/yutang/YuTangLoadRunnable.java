/*
 * Ends the web view's refresh indicator, but only while the fragment is attached and its web view
 * exists. The refresh call is handed to the UI thread through YuTangRefreshRunnable.
 */
package com.tallatix.android.view.bookstore.yutang;

class YuTangLoadRunnable implements Runnable {
    final YuTangWebFragment fragment;

    YuTangLoadRunnable(YuTangWebFragment yuTangWebFragment) {
        this.fragment = yuTangWebFragment;
    }

    public void run() {
        if (this.fragment.isAdded() && this.fragment.webView != null && this.fragment.webView.getWebView() != null) {
            this.fragment.getActivity().runOnUiThread(new YuTangRefreshRunnable(this));
        }
    }
}
