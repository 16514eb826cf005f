/*
 * Whenever the login prompt closes, by either button or otherwise, reports onCancel() to the
 * owning task's inherited errorCallback.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class LoginPromptDismissListener implements DialogInterface.OnDismissListener {
    final LoginPromptDialog owner;

    LoginPromptDismissListener(LoginPromptDialog newTask) {
        super();
        this.owner = newTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.errorCallback.onCancel();
    }
}
