package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

class CategoryStatusListener implements TDStatusView.OnStatusActionListener {

    final CategoryActivity activity;

    CategoryStatusListener(CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void onStatusAction(int i, boolean b) {
        // Only the error status, which the data callback sets, triggers a retry. The status is
        // switched to loading before reloading.
        if (i == TDStatusView.STATUS_ERROR) {
            activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
            activity.loadData();
        }
    }
}
