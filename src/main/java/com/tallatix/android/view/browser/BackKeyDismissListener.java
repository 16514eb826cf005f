/*
 * Dialog key listener: pressing back cancels the dialog and shows the pay-failed notice for the
 * stored activity.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键关闭监听
 */
final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyDismissListener(Activity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            UrlSchemeHandler.showPayFailed(activity);
            // True consumes the back key; every other key returns false and is left to the
            // dialog's own handling.
            return true;
        }
        return false;
    }
}
