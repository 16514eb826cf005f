package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation3 extends Animation {

    final TaskGrowthFragment2 fragment;
    final View view;
    final int startHeight;

    CollapseAnimation3(TaskGrowthFragment2 taskgrowthfragment2, View view1, int i) {
        fragment = taskgrowthfragment2;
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
        return false;
    }
}
