package com.tallatix.android.view.reader.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Makes a dialog ignore every key, including back, so only its own buttons can close it.
 */
class ConsumeKeyListener implements DialogInterface.OnKeyListener {
    final BookMenuManager reader;

    ConsumeKeyListener(BookMenuManager reader) {
        this.reader = reader;
    }

    // Swallows every key so the dialog cannot be dismissed by keys.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
