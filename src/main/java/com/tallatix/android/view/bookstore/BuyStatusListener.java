package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry from the error status: shows status 48 again and reloads the buy info.
 */
class BuyStatusListener implements TDStatusView.OnStatusActionListener {
    final WholeBookBuyActivity activity;

    BuyStatusListener(WholeBookBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusAction(int status, boolean fromUser) {
        if (status == 32) {
            activity.statusView.setStatus(48);
            activity.loadBuyInfo();
        }
    }
}
