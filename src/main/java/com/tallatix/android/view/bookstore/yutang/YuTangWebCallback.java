/*
 * Answers the web view's pull to refresh by hiding the fragment's progress bar and asking the
 * fragment to reload. Pull state changes are ignored.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class YuTangWebCallback implements BrowserControlListener {
    final YuTangWebFragment fragment;

    YuTangWebCallback(YuTangWebFragment yuTangWebFragment) {
        this.fragment = yuTangWebFragment;
    }

    public void onRefresh() {
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.reload();
    }

    public void onPullStateChanged() {
    }
}
