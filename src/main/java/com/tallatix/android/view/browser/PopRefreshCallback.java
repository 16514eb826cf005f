/*
 * Refreshes the PopBrowserActivity page every time it is called. It ignores its argument and
 * always returns null.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

/**
     * 页面刷新自定义回调
     */
    class PopRefreshCallback implements CallBackInterface {

        final PopBrowserActivity activity;

        PopRefreshCallback(PopBrowserActivity a) {
            activity = a;
        }
        @Override
        public Object callBack(Object obj) {
            activity.refresh();
            return null;
        }
    }
