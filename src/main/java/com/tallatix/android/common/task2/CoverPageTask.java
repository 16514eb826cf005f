/*
 * Fetches a book's cover page URL, retrying once after a login check on status 152. It stores the
 * result in the shelf database and passes it to the callback.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;

class CoverPageTask extends BaseTask {
    final AccountTasks owner;
    final String bookId;
    final ResultCallback callback;

    CoverPageTask(AccountTasks owner, Activity activity, ApiService loader, String message, boolean showDialog, boolean cancelable, boolean ignoreError, String bookId, ResultCallback callback) {
        super(activity, loader, message, showDialog, cancelable, ignoreError);
        this.owner = owner;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        onCoverPageResult((String) result);
    }

    @Override
    public Object runInBackground() throws Exception {
        return fetchCoverPage();
    }

    public String fetchCoverPage() throws Exception {
        BookInfo bookInfo = owner.loader.getBookCover(bookId);
        if (bookInfo.getResponseInfo().getStatus() == 152) {
            owner.checkLoginOrThrow();
            bookInfo = owner.loader.getBookCover(bookId);
        }
        // Any status other than 100 gives null. That null is still written to the database and
        // replaces any stored URL.
        String url = (bookInfo.getResponseInfo().getStatus() == 100) ? bookInfo.getBookCoverPageUrl() : null;
        BookShelfDao bsd = new BookShelfDao();
        bsd.updateBookCoverPageUrl(bookId, url);
        return url;
    }

    public void onCoverPageResult(String result) {
        // callback must be non-null, since it is called without a check. It receives null when the
        // fetch did not return status 100.
        callback.onResult(result);
    }

}
