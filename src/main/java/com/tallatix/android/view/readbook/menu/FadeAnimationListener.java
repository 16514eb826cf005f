/*
 * Tracks a menu animation on the reading activity: its animating flag is true from the start of
 * the animation to its end, and at the end the container is made invisible.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.view.animation.Animation;

/**
 * 菜单动画监听器。
 * <p>
 * 动画开始时标记动画进行中；动画结束时隐藏目标视图并清除标记。
 */
class FadeAnimationListener implements Animation.AnimationListener {
    
    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    /** 动画作用的视图 */
    private final View container;

    FadeAnimationListener(ReaderMenuManager menu, View container) {
        this.menu = menu;
        this.container = container;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        menu.activity.animating = true;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        container.setVisibility(View.INVISIBLE);
        menu.activity.animating = false;
    }

}
