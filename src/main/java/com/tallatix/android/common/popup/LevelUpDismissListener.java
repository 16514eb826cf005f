/*
 * Whenever the level-up dialog is dismissed, including after a successful claim, reports
 * onCancel() to the owning task's inherited errorCallback.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class LevelUpDismissListener implements DialogInterface.OnDismissListener {
    final LevelUpDialog owner;

    LevelUpDismissListener(LevelUpDialog newTask) {
        super();
        this.owner = newTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.errorCallback.onCancel();
    }
}
