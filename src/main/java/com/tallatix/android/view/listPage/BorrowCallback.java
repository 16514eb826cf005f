/*
 * Callback for a borrow result. On Boolean true it copies the current selection into
 * downloadChapters, starts downloading it, marks the book as borrowed and tells the shelf it
 * changed. Null or false does nothing, and the method always returns null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

import java.util.ArrayList;

class BorrowCallback implements CallBackInterface {

    final BatchDownloadActivity activity;

    BorrowCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {

            boolean borrowSucceed = (Boolean) object;
            if (borrowSucceed) {

                if (activity.downloadChapters != null) {
                    activity.downloadChapters.clear();
                } else {
                    activity.downloadChapters = new ArrayList<Integer>();
                }

                activity.downloadChapters.addAll(activity.selectedChapters);

                // The download starts before the borrowed flag is set; bookInfo must be non-null
                // at this point.
                activity.downloadSelected();

                activity.bookInfo.setIsBorrowed(1);
                BookShelfManager.getInstance().notifyShelfChanged();
            }
        }
        return null;
    }
}
