/*
 * Records the share tap with the event tracker, closes the menus and opens the share popup for the
 * book shown in the reader.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

/** The more menu's share item: shares the book. */
class MoreMenuShareClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    MoreMenuShareClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_share");
        menu.dismissAll(false);
        // The book is read from the page controller at the moment of the tap, and the last three
        // arguments are fixed.
        ToolUtils.showBookPopup(menu.bookActivity.getPageController().getBookInfo(), menu.bookActivity, null, "", 0);
    }
}
