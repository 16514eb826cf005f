package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry from the error status: shows the loading status again and reloads the buy info.
 */
class BuyStatusListener implements TDStatusView.OnStatusActionListener {
    final WholeBookBuyActivity activity;

    BuyStatusListener(WholeBookBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusAction(int status, boolean fromUser) {
        if (status == TDStatusView.STATUS_ERROR) {
            activity.statusView.setStatus(TDStatusView.STATUS_LOADING);
            activity.loadBuyInfo();
        }
    }
}
