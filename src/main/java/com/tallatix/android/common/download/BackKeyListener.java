/*
 * Key handler for the login prompt dialog. The back key cancels the dialog, and any other key is
 * left to the dialog's default handling.
 */
package com.tallatix.android.common.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final LoginPromptHelper outer;

    BackKeyListener(LoginPromptHelper loginPromptHelper) {
        this.outer = loginPromptHelper;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
