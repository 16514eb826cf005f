/*
 * Key handler for the list dialog that cancels it when Back is released; it returns true for every
 * key, so the list view consumes all key events.
 */
package com.tallatix.android.view.dialog;

import android.view.KeyEvent;
import android.view.View;

class ListDialogKeyListener implements View.OnKeyListener {
    final ListDialog dialog;

    ListDialogKeyListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
            dialog.cancel();
        return true;
    }
}
