/*
 * Ends one option's slide-out animation by hiding its view. It closes the popup once the option
 * that finished is the last child of the popup's background.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * An option has slid out of sight; once the last one is out, the popup closes.
 */
class YuTangSlideOutListener extends AnimatorListenerAdapter {
    final YuTangSlideOutRunnable runnable;

    YuTangSlideOutListener(YuTangSlideOutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        runnable.view.setVisibility(View.INVISIBLE);
        YuTangPopupWindow popup = runnable.popupWindow;
        // The popup closes on the last child's animation end, whatever the order the others finish
        // in.
        if (popup.imageBg.indexOfChild(runnable.view) == popup.imageBg.getChildCount() - 1) {
            popup.dismiss();
        }
    }
}
