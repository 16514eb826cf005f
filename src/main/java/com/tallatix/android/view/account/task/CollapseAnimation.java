/*
 * Shrinks a view's layout height in a straight line from its start height toward zero, asking for
 * a new layout each frame, and on the final frame hides the view with GONE instead of leaving a
 * zero-height box.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final WeeklyTaskFragment outer;
    final View target;
    final int startHeight;

    CollapseAnimation(WeeklyTaskFragment outer, View target, int startHeight) {
        this.outer = outer;
        this.target = target;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
        } else {
            // Height is the start value minus the elapsed share, e.g. start 200 at time 0.25 gives
            // 200 - 50 = 150.
            target.getLayoutParams().height = startHeight
                    - (int) (startHeight * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
