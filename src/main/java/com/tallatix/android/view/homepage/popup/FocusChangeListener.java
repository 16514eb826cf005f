/*
 * Shows the soft keyboard for the owner's name editor when it gains focus and hides the keyboard
 * when it loses focus.
 */
package com.tallatix.android.view.homepage.popup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {

    final BookshelfDialogs owner;

    FocusChangeListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm =
                (InputMethodManager) owner.editBookName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(owner.editBookName, 0);
        } else {
            // Hiding goes by the editor's window token, so it works after focus has already moved
            // away from the editor.
            imm.hideSoftInputFromWindow(owner.editBookName.getWindowToken(), 0);
        }
    }
}
