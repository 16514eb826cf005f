package com.tallatix.android.view.listPage;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry action from the status view: for the error status it reloads the current adapter items and
 * rebinds the adapter.
 */
class ShareBookStatusListener implements TDStatusView.OnStatusActionListener {
    final ShareBookListActivity activity;

    ShareBookStatusListener(ShareBookListActivity sharebooklistactivity) {
        activity = sharebooklistactivity;
    }

    @Override
    public void onStatusAction(int i, boolean flag) {
        if(i == TDStatusView.STATUS_ERROR) {
            activity.loadItems(activity.adapter.getItems());
            ShareBookListActivity.reloadAdapter(activity, activity.adapter);
        }
    }

}
