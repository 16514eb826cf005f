/*
 * Reports the push prompt task finished once its dialog closes, whether by confirm, later or any
 * other dismissal.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class PushDismissListener implements DialogInterface.OnDismissListener {
    final PushPopupTask task;

    PushDismissListener(PushPopupTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.errorCallback.onFinish();
    }
}
