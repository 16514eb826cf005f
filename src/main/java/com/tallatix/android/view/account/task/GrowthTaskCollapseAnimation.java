/*
 * Shrinks a list row's height linearly from a given start height toward zero over the animation's
 * interpolated time, then hides it. collapseView in the fragment creates it with the row's
 * measured height and attaches the listener that removes the task.
 */
package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class GrowthTaskCollapseAnimation extends Animation {

    final GrowthTaskFragment fragment;
    final View view;
    final int startHeight;

    GrowthTaskCollapseAnimation(GrowthTaskFragment growthTaskFragment, View view1, int i) {
        fragment = growthTaskFragment;
        view = view1;
        startHeight = i;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        // At the end the view is hidden rather than set to height 0. The height is left at its
        // last step, which is why recycled rows are rebuilt.
        if(f == 1.0F) {
            view.setVisibility(View.GONE);
        } else {
            android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            // For example, a start height of 200 at f=0.25 gives 150.
            layoutparams.height = startHeight - (int)(startHeight * f);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // The height is changed through layout params and requestLayout, not through the
        // animation's own bounds.
        return false;
    }
}
