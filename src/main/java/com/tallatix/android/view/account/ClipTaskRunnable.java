/*
 * Crops through ClipActivity.clip and stores the result on the activity. It then releases the clip
 * view and posts ClipUiRunnable to the UI thread to finish with the loading dialog.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.dialog.LoadingDialog;

class ClipTaskRunnable implements Runnable {
    final ClipActivity activity;
    final LoadingDialog loadingDialog;

    ClipTaskRunnable(ClipActivity clipActivity, LoadingDialog loadingDialog) {
        this.activity = clipActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        this.activity.clipResult = this.activity.clip();
        this.activity.clipView.release();
        this.activity.runOnUiThread(new ClipUiRunnable(this));
    }
}
