/*
 * Dismiss listener bound to a CheckInActivity; its onDismiss callback takes no action.
 */
package com.tallatix.android.view.account;

class CheckInDismissListener implements CheckInActivity.OnDismissListener {
    final CheckInActivity activity;

    CheckInDismissListener(CheckInActivity checkInActivity) {
        this.activity = checkInActivity;
    }

    @Override
    public void onDismiss() {
    }
}
