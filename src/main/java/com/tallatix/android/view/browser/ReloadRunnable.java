/*
 * Runnable used by PageTimeoutChecker that ends the refresh indicator of the checker's activity
 * browser.
 */
package com.tallatix.android.view.browser;

class ReloadRunnable implements Runnable {
    final PageTimeoutChecker checker;

    ReloadRunnable(PageTimeoutChecker pageTimeoutChecker) {
        checker = pageTimeoutChecker;
    }

    @Override
    public void run() {
        checker.activity.browser.refreshComplete();
    }
}
