/*
 * Runnable that loads the activity's pageUrl, read when it runs rather than when it is built.
 */
package com.tallatix.android.view.browser;

// 初始加载任务
class InitialLoadTask implements Runnable {
    final MainBrowserActivity activity;

    InitialLoadTask(MainBrowserActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.loadPage(activity.pageUrl);
    }
}
