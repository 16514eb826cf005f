/*
 * Its onClick is empty: a view with a click listener consumes its own taps, so setting this
 * listener is enough.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

/** Keeps taps on the top bar from closing the menu. */
class NoOpClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    NoOpClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
    }
}
