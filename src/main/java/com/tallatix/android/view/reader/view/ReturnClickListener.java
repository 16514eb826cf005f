/*
 * Records the tap, closes the menus, then either leaves the reader at once or shows the exit
 * dialog, as the activity's shouldExitDirectly decides.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.EventTracker;

/** The top bar's back button: leaves the reader, asking first to keep a book that is not on the shelf. */
class ReturnClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    ReturnClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_return");
        menu.dismissAll(false);
        if (menu.bookActivity.shouldExitDirectly()) {
            menu.bookActivity.exitReader();
        } else {
            // The dialog is shown through the menu manager, with the activity as its host.
            menu.showExitDialog(menu.bookActivity);
        }
    }
}
