/*
 * Receives the answer of the continue-reading dialog and opens the chosen book through
 * BookShelfManager, using the activity cached by the task fragment.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

/**
 * Opens the book only when the dialog reports true. Null or false does nothing.
 */
class DailyTaskContinueReadCallback implements CallBackInterface {
    final DailyTaskContinueReadClickListener parent;
    final BookInfo info;

    DailyTaskContinueReadCallback(DailyTaskContinueReadClickListener parent, BookInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public Object callBack(Object obj) {
        // Expects the dialog to pass a Boolean; Boolean.TRUE is the only value that opens the
        // book.
        if (obj != null && (Boolean) obj) {
            // A failure to open the book is only printed, so the page stays up.
            try {
                // The activity is reached through the listener, its holder and the fragment; it is
                // the one cached in onAttach.
                BookShelfManager.getInstance().openBook(parent.holder.fragment.activity, info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always returns null; nothing is reported back to the dialog.
        return null;
    }
}
