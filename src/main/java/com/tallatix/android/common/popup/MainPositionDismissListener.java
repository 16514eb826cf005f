/*
 * However the main-position dialog closes (confirm, cancel or cancel()), reports onCancel() to the
 * owning task's inherited errorCallback.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class MainPositionDismissListener implements DialogInterface.OnDismissListener {
    final MainPositionDialog owner;

    MainPositionDismissListener(MainPositionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.errorCallback.onCancel();
    }
}
