/*
 * Dialog key listener that treats the Back key as a confirm action on the activity.
 */
package com.tallatix.android.view.customControls;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TransparentActivityKeyListener implements DialogInterface.OnKeyListener {
    final TransparentActivity activity;

    TransparentActivityKeyListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.onConfirm();
        }
        // Returning false leaves the key unconsumed, so the dialog's own Back handling still runs
        // afterward.
        return false;
    }
}
