/*
 * Reloads the current page when called with Boolean true, clearing pendingReload first; false does
 * nothing.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class ReloadCallback implements CallBackInterface {
    final MainBrowserActivity browserActivity;

    ReloadCallback(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public Object callBack(Object obj) {
        // A null or non-Boolean argument throws here while casting or unboxing.
        boolean reload = (Boolean) obj;
        if (reload) {
            // 重新加载当前页面
            browserActivity.pendingReload = false;
            browserActivity.loadCurrentUrl();
        }
        return null;
    }
}
