package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry handler: a tap while in the error state reloads the list.
 */
class RechargeMainStatusListener implements TDStatusView.OnStatusActionListener {
    final RechargeMainDialog dialog;

    RechargeMainStatusListener(RechargeMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStatusAction(int status, boolean fromRetry) {
        if (status == TDStatusView.STATUS_ERROR) {
            // Switch back to the loading state first, so a second tap during the reload is
            // ignored.
            dialog.statusView.setStatus(TDStatusView.STATUS_LOADING);
            dialog.loadRechargeList();
        }
    }
}
