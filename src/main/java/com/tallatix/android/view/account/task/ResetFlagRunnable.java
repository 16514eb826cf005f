/*
 * Clears the fragment's animating flag once posted after a collapse, so claim taps are accepted
 * again.
 */
package com.tallatix.android.view.account.task;

class ResetFlagRunnable implements Runnable {
    final CollapseAnimationListener animListener;

    ResetFlagRunnable(CollapseAnimationListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public void run() {
        animListener.outer.animating = false;
    }
}
