/*
 * Confirmation callback that, given Boolean true, removes the held book with
 * BookShelfManager.deleteBook(book, true) and toasts the delete-success string. Null or false does
 * nothing, the same as DeleteBookCallback.
 */
package com.tallatix.android.view.bookshelf.store;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;

class OpenBookCallback implements CallBackInterface {

    final BookShelfManager manager;
    final BookInfo book;

    OpenBookCallback(BookShelfManager manager, BookInfo book) {
        this.manager = manager;
        this.book = book;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            manager.deleteBook(book, true);
            ToolUtils.showToast(ToolUtils.getString(R.string.book_history_delete_success), false);
        }
        return null;
    }
}
