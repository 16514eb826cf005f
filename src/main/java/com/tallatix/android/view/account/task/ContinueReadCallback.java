/*
 * Receives the user's answer from the continue-reading dialog and reopens the remembered book
 * through BookShelfManager when the answer is true.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

class ContinueReadCallback implements CallBackInterface {
    final ContinueReadClickListener listener;
    final BookInfo bookInfo;

    ContinueReadCallback(ContinueReadClickListener listener, BookInfo bookInfo) {
        this.listener = listener;
        this.bookInfo = bookInfo;
    }
    
    @Override
    public Object callBack(Object data) {
        // Only Boolean true opens the book. Null or false does nothing, and a non-Boolean value
        // throws ClassCastException.
        if (data != null && ((Boolean) data).booleanValue()) {
            // Failures inside openBook are printed and swallowed, so the callback still returns
            // null.
            try {
                BookShelfManager.getInstance().openBook(listener.holder.fragment.activity, bookInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
