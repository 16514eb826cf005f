/*
 * Confirmation callback: when called with Boolean true, it deletes the held book through
 * BookShelfManager.deleteBook(book, true) and shows the delete-success toast. Null or false leaves
 * the shelf unchanged.
 */
package com.tallatix.android.view.bookshelf.store;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;

class DeleteBookCallback implements CallBackInterface {

    final BookShelfManager manager;
    final BookInfo book;

    DeleteBookCallback(BookShelfManager manager, BookInfo book) {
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
