package com.tallatix.android.view.reader;

import com.tallatix.android.view.customControls.TDStatusView;

class EndStatusListener implements TDStatusView.OnStatusActionListener {

    final BookEndInfoActivity activity;

    EndStatusListener(BookEndInfoActivity bookEndInfoActivity) {
        this.activity = bookEndInfoActivity;
    }

    @Override
    public void onStatusAction(int status, boolean flag) {
        // Only the error status triggers a reload; other actions are ignored. The state is switched
        // before loading starts.
        if (status == TDStatusView.STATUS_ERROR) {
            this.activity.showStatus(2);
            this.activity.dataLoader.load(false);
        }
    }
}
