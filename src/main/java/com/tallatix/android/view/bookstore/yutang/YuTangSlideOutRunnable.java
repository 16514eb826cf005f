/*
 * Slides one popup child down from its resting place by 600 pixels over 300 ms and makes sure it
 * is visible during the slide. YuTangSlideOutListener is attached to the animator just after start
 * so it can act when the slide ends.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class YuTangSlideOutRunnable implements Runnable {
    final YuTangPopupWindow popupWindow;
    final View view;

    YuTangSlideOutRunnable(YuTangPopupWindow yuTangPopupWindow, View view2) {
        this.popupWindow = yuTangPopupWindow;
        this.view = view2;
    }

    public void run() {
        this.view.setVisibility(View.VISIBLE);
        ValueAnimator ofFloat = ObjectAnimator.ofFloat(this.view, "translationY", new float[]{0.0f, 600.0f});
        ofFloat.setDuration(300);
        ofFloat.start();
        ofFloat.addListener(new YuTangSlideOutListener(this));
    }
}
