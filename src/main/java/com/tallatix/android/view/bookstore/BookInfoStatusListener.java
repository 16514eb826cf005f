package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry handler for the book info status view.
 */
class BookInfoStatusListener implements TDStatusView.OnStatusActionListener {
    final BookInfoActivity activity;

    BookInfoStatusListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override public void onStatusAction(int nStatus, boolean isRetry) {
        switch (nStatus) {
            // Status 32 is the error state; retrying shows loading (2) and reloads the content
            // fragment.
            case 32:
                activity.setStatus(2);
                activity.contentFragment.lazyLoad(false);
                break;
        }
    }
}
