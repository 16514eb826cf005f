package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

class CategoryStatusListener implements TDStatusView.OnStatusActionListener {

    final CategoryActivity activity;

    CategoryStatusListener(CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void onStatusAction(int i, boolean b) {
        // Only status 32, which the data callback sets on error, triggers a retry. The status is
        // switched to 48 before reloading.
        if (i == 32) {
            activity.statusView.setStatus(48);
            activity.loadData();
        }
    }
}
