/*
 * Stops the reward dialog's endless spin on dismiss by cancelling the animator and clearing its
 * reference, so later dismissals skip this step.
 */
package com.tallatix.android.view.dialog;

import android.content.DialogInterface;

class RewardDismissListener implements DialogInterface.OnDismissListener {
    final CheckInRewardDialog owner;

    RewardDismissListener(CheckInRewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (owner.rotateAnimator != null) {
            owner.rewardImage.clearAnimation();
            owner.rotateAnimator.cancel();
            owner.rotateAnimator = null;
        }
    }
}
