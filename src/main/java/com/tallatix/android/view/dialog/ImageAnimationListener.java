/*
 * Starts the icon swap 500 ms after the mode animation begins, by posting a message to the
 * dialog's handler so that DayNightHandler updates the icon partway through.
 */
package com.tallatix.android.view.dialog;

import android.view.animation.Animation;

class ImageAnimationListener implements Animation.AnimationListener {
    final DayNightDialog owner;

    ImageAnimationListener(DayNightDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The message code 1 is not read by DayNightHandler; only the delay matters.
        owner.handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
