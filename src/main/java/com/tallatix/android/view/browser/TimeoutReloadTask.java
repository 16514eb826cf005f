/*
 * Main-thread step of the load timeout: calls goBack on the parent task's activity, only if its
 * browser is non-null.
 */
package com.tallatix.android.view.browser;

class TimeoutReloadTask implements Runnable {
    final ProgressTimeoutTask parent;

    TimeoutReloadTask(ProgressTimeoutTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.browser != null) {
            parent.activity.goBack();

        }
    }
}
