package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry action from the status view: only the error status triggers a reload; other codes are
 * ignored.
 */
class StatusRetryListener implements TDStatusView.OnStatusActionListener {
    final MyBookListActivity activity;

    StatusRetryListener(MyBookListActivity mybooklistactivity) {
        activity = mybooklistactivity;
    }

    @Override
    public void onStatusAction(int i, boolean flag) {
        if(i == TDStatusView.STATUS_ERROR)
            activity.reloadData();
    }

}
