/*
 * Listener for the show animation: on start it makes the parent container visible and marks the
 * sheet as animating, and on end or cancel it clears that mark so hide can run.
 */
package com.tallatix.android.view.homepage.widget;

import android.view.View;

class SheetShowListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final BottomSheetLayout sheet;

    SheetShowListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        // finishHide leaves the parent GONE, so it has to be shown again or the sheet would slide
        // inside a hidden container.
        sheet.parentView.setVisibility(View.VISIBLE);
        sheet.animating = true;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        sheet.animating = false;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        // A cancelled show only clears the flag; the sheet stays visible at whatever offset it had
        // reached.
        sheet.animating = false;
    }
}
