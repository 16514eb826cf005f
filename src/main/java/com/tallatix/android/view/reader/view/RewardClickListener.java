/*
 * Records the tap, closes the menus and opens, in the activity's pop-up browser, the address that
 * ToolUtils builds from the open book's id.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

/** The top bar's gift button: opens the book's page, where readers reward the author. */
class RewardClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    RewardClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_reward");
        // The menus close with true here, as for the error report, while the share and back
        // buttons pass false.
        menu.dismissAll(true);
        menu.bookActivity.openPopBrowser(ToolUtils.buildBookShelfUrl(menu.bookActivity.getPageController().getBookInfo().getBookId()));
    }
}
