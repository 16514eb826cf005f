/*
 * Dialog key listener that reacts only to the back key, cancelling the dialog and showing the
 * pay-failed notice for the stored activity.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键关闭监听
 */
final class BackKeyCloseListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyCloseListener(Activity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            UrlSchemeHandler.showPayFailed(activity);
            // Returning true consumes the back key; any other key returns false so the dialog
            // handles it as usual.
            return true;
        }
        return false;
    }
}
