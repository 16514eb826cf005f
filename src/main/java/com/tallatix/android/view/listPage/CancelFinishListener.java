/*
 * Closes the batch download activity when the dialog this listener is set on is cancelled.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {

    final BatchDownloadActivity activity;

    CancelFinishListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
