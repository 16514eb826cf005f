package com.tallatix.android.view.browser;

import com.tallatix.android.view.browser.customControls.IBrowserFunctionListener;

/**
 * 浏览器控制监听类
 */
class BrowserControlListener implements IBrowserFunctionListener {
    /**
     * Connects the browser toolbar actions to the activity's loading state.
     */
    final MainBrowserActivity browserActivity;

    BrowserControlListener(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Skips reloading while a load is in progress. Either way the progress bar is hidden for
        // the next load.
        if (!browserActivity.loading) {
            browserActivity.reloadPage();
        }
        browserActivity.progressVisible = false;
    }

    /**
     * 停止
     *
     * @see IBrowserFunctionListener#onStop()
     */
    @Override
    public void onStop() {
        // Stop only hides the progress bar for later loads.
        browserActivity.progressVisible = false;
    }

}
