package com.tallatix.android.view.dialog;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Retry handler for the amount list, active only in the error state.
 */
class RechargeMoneyStatusListener implements TDStatusView.OnStatusActionListener {
    final RechargeMoneyDialog dialog;

    RechargeMoneyStatusListener(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStatusAction(int status, boolean fromRetry) {
        if (status == TDStatusView.STATUS_ERROR) {
            dialog.statusView.setStatus(TDStatusView.STATUS_LOADING);
            dialog.loadMoneyList();
        }
    }
}
