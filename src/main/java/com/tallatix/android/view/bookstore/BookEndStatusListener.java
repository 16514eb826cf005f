package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry handler for a book end tab; reloads the current page when the error state is tapped.
 */
class BookEndStatusListener implements TDStatusView.OnStatusActionListener {
    final BookEndTabFragment fragment;

    BookEndStatusListener(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusAction(int nStatus, boolean isRetry) {
        switch (nStatus) {
            case TDStatusView.STATUS_ERROR:
                fragment.loadData();
                break;
        }
    }
}
