package com.tallatix.android.view.homepage.popup;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action listener for the folder-name field.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    final BookshelfDialogs owner;

    EditorActionListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Swallow the Enter key so the name stays on a single line
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
