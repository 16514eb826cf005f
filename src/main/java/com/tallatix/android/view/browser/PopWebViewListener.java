/*
 * Refresh listener for the pop browser's web view: a refresh calls reload only when no page is
 * loading, and pull-state changes are ignored.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

/**
 * TDWebview监听
 *
 */
class PopWebViewListener implements BrowserControlListener {
    final PopBrowser browser;

    PopWebViewListener(PopBrowser popBrowser) {
        browser = popBrowser;
    }

    @Override
    public void onRefresh() {
        if (!browser.loading) {
            browser.reload();
        }
    }

    @Override
    public void onPullStateChanged() {
    }
}
