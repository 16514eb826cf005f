/*
 * Updates SearchActivity after a scan. It dismisses and clears the scan dialog if it is showing.
 * It then shows either the book count and result list, or the nothing-found text.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.fenshu.R;

class SearchResultUpdater implements Runnable {

    final SearchActivity activity;

    SearchResultUpdater(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
            activity.scanDialog.dismiss();
            activity.scanDialog = null;
        }
        if (activity.scannedBooks.size() > 0) {
            // For 12 books, the text is the this_total_scan string, ":", "12", then the how_books
            // string; bookCount is set to 12.
            String result = ApplicationData.instance.getResources().getString(R.string.this_total_scan) + ":"
                    + activity.scannedBooks.size() + ApplicationData.instance.getResources().getString(R.string.how_books);
            activity.resultView.setText(result);
            activity.showResults();
            activity.bookCount = activity.scannedBooks.size();
        } else {
            activity.resultView.setText(R.string.scan_nothing);
        }
    }
}
