/*
 * Runnable that asks the stored activity to refresh its reader each time it runs.
 */
package com.tallatix.android.view.readbook;

class ActivityRefreshTask implements Runnable {
    final MyBookActivity activity;

    ActivityRefreshTask(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
    }

    @Override
    public void run() {
        activity.refreshReader();
    }
}
