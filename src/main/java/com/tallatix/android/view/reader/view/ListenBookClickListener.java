/*
 * Starts reading aloud from the top bar: for an ordinary chapter it closes the menus, shows the
 * speaker bar and asks the reader to speak the current page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.EventTracker;

/** The top bar's listen button: opens the speaker bar and starts reading the page aloud. */
class ListenBookClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    ListenBookClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_reading");
        // A special chapter stops here after the event is tracked, leaving the menus open.
        if (menu.isSpecialChapter()) {
            return;
        }
        // Passes false to dismissAll, where the other menu items pass true.
        menu.dismissAll(false);
        menu.showSpeakerBar();
        menu.bookActivity.speakCurrentPage();
    }
}
