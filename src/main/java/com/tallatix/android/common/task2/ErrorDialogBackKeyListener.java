/*
 * Back-key handler shared by every error dialog that BaseTask builds; it holds the task only to
 * reach host and finishHost.
 */
package com.tallatix.android.common.task2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles Back on the task's dialog: cancels it, finishes the host if required, and consumes the
 * key.
 */
class ErrorDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final BaseTask task;

    ErrorDialogBackKeyListener(BaseTask task) {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            // host is not null-checked here; showError is reached only after onError has confirmed
            // host is non-null.
            if (task.finishHost)
                task.host.finish();
            return true;
        }
        // Other keys are not consumed, so the dialog handles them as usual.
        return false;
    }
}
