/*
 * Listener for the hide animation: it keeps the sheet's animating flag in step and finishes hiding
 * whether the animation ends or is cancelled.
 */
package com.tallatix.android.view.homepage.widget;

class SheetHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final BottomSheetLayout sheet;

    SheetHideListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        super.onAnimationCancel(animator);
        // Cancel and end both clear the flag before finishHide, so a later show is not blocked by
        // a stale flag.
        sheet.animating = false;
        sheet.finishHide();
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        super.onAnimationEnd(animator);
        sheet.animating = false;
        sheet.finishHide();
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        super.onAnimationStart(animator);
        // Raised here rather than in hide, so the flag is set only once the animation has actually
        // started.
        sheet.animating = true;
    }
}
