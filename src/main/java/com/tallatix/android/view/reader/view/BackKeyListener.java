/*
 * When the dialog gets the Back key, this cancels it and also exits the reader if
 * reader.canReadOffline is set. It returns true for Back and false for every other key, so other
 * keys still get their normal handling.
 */
package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BookMenuManager reader;

    BackKeyListener(BookMenuManager reader) {
        this.reader = reader;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            if (reader.canReadOffline) {
                reader.bookActivity.exitReader();
            }
            return true;
        }
        return false;
    }
}
