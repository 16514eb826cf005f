/*
 * Animates a task row closing over the duration set by DailyTaskFragment.collapseView, before the
 * row's task is removed.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height linearly to zero, then hides it.
 */
class DailyTaskCollapseAnimation extends Animation {
    final DailyTaskFragment fragment;
    final View targetView;
    final int initialHeight;

    DailyTaskCollapseAnimation(DailyTaskFragment fragment, View targetView, int initialHeight) {
        this.fragment = fragment;
        this.targetView = targetView;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the view is set to GONE instead of being given height 0.
        if (interpolatedTime == 1) {
            // GONE takes no space, so the final frame needs no height; the last height set stays
            // in the layout params of the view.
            targetView.setVisibility(View.GONE);
        } else {
            // For example, with a 200 px height at time 0.25, the height becomes 200 - 50 = 150.
            targetView.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            // Changing LayoutParams.height alone does not remeasure the view, so a layout pass is
            // requested on each frame.
            targetView.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // The height changes through layout params and requestLayout, not through the animation's
        // own transformation.
        return false;
    }
}
