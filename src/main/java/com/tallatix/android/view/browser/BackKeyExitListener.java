/*
 * Dialog key listener that turns a back press into a cancelled dialog plus the pay-failed notice
 * for the stored activity.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键退出监听
 */
final class BackKeyExitListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyExitListener(Activity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            UrlSchemeHandler.showPayFailed(activity);
            // The back key is consumed by returning true; other keys return false and pass on to
            // the dialog.
            return true;
        }
        return false;
    }
}
