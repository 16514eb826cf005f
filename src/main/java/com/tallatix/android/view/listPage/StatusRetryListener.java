package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry action from the status view: only action code 32 triggers a reload; other codes are
 * ignored.
 */
class StatusRetryListener implements TDStatusView.OnStatusActionListener {
    final MyBookListActivity activity;

    StatusRetryListener(MyBookListActivity mybooklistactivity) {
        activity = mybooklistactivity;
    }

    @Override
    public void onStatusAction(int i, boolean flag) {
        if(i == 32)
            activity.reloadData();
    }

}
