/*
 * Runnable that BookItemListener.onBookClick posts; it opens the chosen book through the shelf
 * controller of the listener's owner.
 */
package com.tallatix.android.view.homepage.popup;

import com.tallatix.android.model.BookInfo;

class DelayedBookOpener implements Runnable {

    final BookItemListener owner;
    final BookInfo book;

    DelayedBookOpener(BookItemListener owner, BookInfo book) {
        this.owner = owner;
        this.book = book;
    }

    @Override
    public void run() {
        owner.owner.shelfController.openBook(book);
    }
}
