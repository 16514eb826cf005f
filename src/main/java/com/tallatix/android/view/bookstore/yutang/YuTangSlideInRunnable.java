/*
 * Shows one popup child and slides it up from 600 pixels below its resting place to 0 over 300 ms.
 * The child was hidden until this runs, so it appears only when its turn comes.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class YuTangSlideInRunnable implements Runnable {
    final YuTangPopupWindow popupWindow;
    final View view;

    YuTangSlideInRunnable(YuTangPopupWindow yuTangPopupWindow, View view2) {
        this.popupWindow = yuTangPopupWindow;
        this.view = view2;
    }

    public void run() {
        this.view.setVisibility(View.VISIBLE);
        ValueAnimator ofFloat = ObjectAnimator.ofFloat(this.view, "translationY", new float[]{600.0f, 0.0f});
        ofFloat.setDuration(300);
        ofFloat.start();
    }
}
