/*
 * Opens the batch download page for the book open in the reader, after closing the reader's menus.
 * The book id is read from the page controller at tap time and passed under the extra "bookId".
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.listPage.BatchDownloadActivity;

/** The top bar's download button: opens batch download for the book. */
class BatchDownloadClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    BatchDownloadClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_BatchDownload");
        menu.dismissAll(true);
        Intent intent = new Intent();
        intent.setClass(menu.bookActivity, BatchDownloadActivity.class);
        intent.putExtra("bookId", menu.bookActivity.getPageController().getBookInfo().getBookId());
        menu.bookActivity.startActivity(intent);
    }
}
