/*
 * Dismiss hook for the recharge method dialog. It cancels the amount popup if one is open and
 * clears the reference, so a later selection starts fresh.
 */
package com.tallatix.android.view.dialog;

import android.content.DialogInterface;

class RechargeMainDismissListener implements DialogInterface.OnDismissListener {
    final RechargeMainDialog dialog;

    RechargeMainDismissListener(RechargeMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.popupDialog != null) {
            dialog.popupDialog.cancel();
        }
        dialog.popupDialog = null;
    }
}
