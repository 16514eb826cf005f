/*
 * When an animation on a TabButton ends, sets the button's image to match its selected flag. A
 * resource id is preferred over a drawable, and a selected button also starts its fade-in
 * animation. Start and repeat events are ignored.
 */
package com.tallatix.android.view.customControls;

import android.view.animation.Animation;

/**
 * 选项卡按钮事件处理
 */
class TabButtonAnimationListener implements Animation.AnimationListener {
    final TabButton button;

    TabButtonAnimationListener(TabButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.button.selected) {
            // -1 marks an unset resource id, so the drawable is used only when no id was given.
            if (this.button.selectedResId != -1) {
                this.button.setImageResource(this.button.selectedResId);
            } else if (this.button.selectedDrawable != null) {
                this.button.setImageDrawable(this.button.selectedDrawable);
            }
            // The fade-in starts even when neither a selected id nor a selected drawable was set.
            this.button.startAnimation(this.button.fadeInAnimation);
        } else if (this.button.unselectedResId != -1) {
            this.button.setImageResource(this.button.unselectedResId);
        } else if (this.button.unselectedDrawable != null) {
            this.button.setImageDrawable(this.button.unselectedDrawable);
        }
    }
}
