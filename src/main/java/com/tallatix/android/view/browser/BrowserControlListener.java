/*
 * Forwards pull-to-refresh events to MainBrowserActivity, reloading only when no page load is in
 * progress and clearing progressVisible on both events.
 */
package com.tallatix.android.view.browser;

/**
 * 浏览器控制监听类
 */
class BrowserControlListener implements com.tallatix.android.view.browser.customControls.BrowserControlListener {
    final MainBrowserActivity browserActivity;

    BrowserControlListener(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (!browserActivity.loading) {
            browserActivity.reloadPage();
        }
        // With progressVisible false, onPageStarted sets the progress bar to INVISIBLE, so a
        // refresh shows no bar.
        browserActivity.progressVisible = false;
    }

    /**
     * 停止
     *
     * @see com.tallatix.android.view.browser.customControls.BrowserControlListener#onPullStateChanged()
     */
    @Override
    public void onPullStateChanged() {
        browserActivity.progressVisible = false;
    }

}
