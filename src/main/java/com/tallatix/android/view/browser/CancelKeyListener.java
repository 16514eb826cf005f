/*
 * Key listener for the network-error dialog: Back cancels only that dialog, leaving the browser
 * open, and is reported as consumed; other keys fall through.
 */
package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {
    final PopBrowser browser;

    CancelKeyListener(PopBrowser popBrowser) {
        browser = popBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean b;
        // No action check is made here, so this fires on key-down as well as key-up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            dialog.cancel();
        } else {
            b = false;
        }
        return b;
    }
}
