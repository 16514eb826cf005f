/*
 * Toggles the bookmark on the reader's current page through the menu, then relabels the menu item
 * and closes the menus.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.TextView;

/** The more menu's bookmark item: adds or removes the bookmark of the current page. */
class BookmarkClickListener implements View.OnClickListener {
    final BookMenuManager menu;
    final TextView label;

    BookmarkClickListener(BookMenuManager menu, TextView label) {
        this.menu = menu;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        menu.toggleBookmark();
        // Read after toggleBookmark, so the label follows the state just set.
        label.setText(menu.bookActivity.getPageController().getCurrentPage().isRecorded() ? "\u53d6\u6d88\u4e66\u7b7e" : "\u6dfb\u52a0\u4e66\u7b7e");
        menu.dismissAll(true);
    }
}
