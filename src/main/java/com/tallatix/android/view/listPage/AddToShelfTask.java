/*
 * Background job that puts the batch download page's book on the shelf if it is not there yet,
 * stamping it with the current time, moving it to the front and starting a download of the book;
 * any exception is printed and swallowed.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

class AddToShelfTask implements Runnable {

    final BatchDownloadActivity activity;

    AddToShelfTask(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 书架中没有这本书时加入书架
            if (BookShelfManager.getInstance().findBookPosition(activity.bookId) == -1 && activity.bookInfo != null) {
                activity.bookInfo.setTimeStamp(ToolUtils.getCurrentDateTime());
                BookShelfManager.getInstance().moveBookToFront(activity.bookInfo);
                ToolUtils.downloadBook(activity, activity.bookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
