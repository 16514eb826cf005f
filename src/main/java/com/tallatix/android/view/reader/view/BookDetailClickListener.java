/*
 * Opens the book's detail page for the book open in the reader, after closing the menus. The book
 * id is read from the page controller at tap time and passed under the extra "bookId".
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.bookstore.BookInfoActivity;

/** The more menu's details item: opens the book's page. */
class BookDetailClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    BookDetailClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_bookdetail");
        menu.dismissAll(true);
        Intent intent = new Intent(menu.bookActivity, BookInfoActivity.class);
        intent.putExtra("bookId", menu.bookActivity.getPageController().getBookInfo().getBookId());
        menu.bookActivity.startActivity(intent);
    }
}
