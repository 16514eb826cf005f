/*
 * Fetches a book's info in the background through the same addFavorite call AddBookshelfTask uses,
 * with one retry after a login check when the first status is 152. Unlike AddBookshelfTask it
 * downloads no cover and does not touch the shelf.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.model.BookInfo;

class FetchBookInfoTask extends BaseTask {
    final AccountTasks owner;
    final String bookId;

    FetchBookInfoTask(AccountTasks owner, Activity activity, ApiService loader, String message, boolean showDialog,
                      boolean cancelable, boolean ignoreError, String bookId) {
        super(activity, loader, message, showDialog, cancelable, ignoreError);
        this.owner = owner;
        this.bookId = bookId;
    }

    @Override
    public void onResult(Object result) {
        onFetchBookResult((BookInfo) result);
    }

    @Override
    public Object runInBackground() throws Exception {
        return fetchBook();
    }

    public BookInfo fetchBook() throws Exception {
        BookInfo bookInfo = owner.loader.addFavorite(bookId);
        // Retries only once. A second 152 result is returned unchanged.
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            owner.checkLoginOrThrow();
            bookInfo = owner.loader.addFavorite(bookId);
        }
        return bookInfo;
    }

    public void onFetchBookResult(BookInfo bookInfo) {

    }
}
