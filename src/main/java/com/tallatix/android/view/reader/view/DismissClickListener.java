/*
 * Closes all of the reader's menus with dismissAll(true) when the view it is set on is tapped.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

/** A tap outside the menu bars closes the menu. */
class DismissClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    DismissClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismissAll(true);
    }
}
