/*
 * Applies a deferred state to the helper's slidingMenu when run: the secondary menu if both flags
 * are set, the main menu if only showMenu is, and the content otherwise, each call passing false.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

class DelayedToggleRunnable implements Runnable {
    final SlidingActivityHelper helper;
    final boolean showMenu;
    final boolean showSecondaryMenu;

    DelayedToggleRunnable(SlidingActivityHelper helper, boolean showMenu, boolean showSecondaryMenu) {
        this.helper = helper;
        this.showMenu = showMenu;
        this.showSecondaryMenu = showSecondaryMenu;
    }

    @Override
    public void run() {
        // showSecondaryMenu is ignored when showMenu is false.
        if (this.showMenu) {
            if (this.showSecondaryMenu) {
                this.helper.slidingMenu.showSecondaryMenu(false);
            } else {
                this.helper.slidingMenu.showMenu(false);
            }
        } else {
            this.helper.slidingMenu.showContent(false);
        }

    }
}
