/*
 * Reports tab-switch start and end for the strip's current position to its optional
 * tabSwitchListener. The end report is skipped while the strip's animationInterrupted flag is set.
 */
package com.tallatix.android.view.customControls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TabStripAnimatorListener extends AnimatorListenerAdapter {
    final TaduTabStrip strip;

    TabStripAnimatorListener(TaduTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.strip.tabSwitchListener != null) {
            this.strip.tabSwitchListener.onTabSwitchStart(this.strip.tabs[this.strip.currentPosition], this.strip.currentPosition);
        }
        // Removing and re-adding moves this listener to the end of the animator's listener list.
        animation.removeListener(this);
        animation.addListener(this);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An interrupted animation returns before the listener is moved and before any end report.
        if (this.strip.animationInterrupted) {
            return;
        }
        animation.removeListener(this);
        animation.addListener(this);
        if (this.strip.tabSwitchListener != null) {
            this.strip.tabSwitchListener.onTabSwitchEnd(this.strip.tabs[this.strip.currentPosition], this.strip.currentPosition);
        }
    }
}
