/*
 * Passes each animation frame's value to the strip's indicator offset. The animator must produce
 * Float values, or the cast fails.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;

/**
 * 动画滚动监听
 */
class TabStripAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TaduTabStrip strip;

    TabStripAnimatorUpdateListener(TaduTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.strip.updateIndicatorOffset((Float) animation.getAnimatedValue());
    }
}
