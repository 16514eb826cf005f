/*
 * Runs on the UI thread after ClipTaskRunnable, passing its loading dialog and the stored
 * clipResult to ClipActivity.onClipFinished.
 */
package com.tallatix.android.view.account;

class ClipUiRunnable implements Runnable {
    final ClipTaskRunnable task;

    ClipUiRunnable(ClipTaskRunnable clipTaskRunnable) {
        this.task = clipTaskRunnable;
    }

    @Override
    public void run() {
        this.task.activity.onClipFinished(this.task.loadingDialog, this.task.activity.clipResult);
    }
}
