/*
 * Retry handler for the activity-level status view.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

class BookInfoStatusListener implements TDStatusView.OnStatusActionListener {
    final BookInfoActivity activity;

    BookInfoStatusListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override public void onStatusAction(int nStatus, boolean isRetry) {
        // Any status other than STATUS_ERROR is ignored.
        switch (nStatus) {
            // Retrying from the error state shows loading (2) and reloads the content fragment.
            case TDStatusView.STATUS_ERROR:
                activity.setStatus(2);
                activity.contentFragment.lazyLoad(false);
                break;
        }
    }
}
