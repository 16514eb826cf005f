/*
 * Animation listener for the bottom bar of the file list, reaching the bar through the item-click
 * listener's activity; only the end callback acts.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.animation.Animation;

/**
 * Ends the slide-in of the import bar: the bar stays where the animation left it.
 */
class BottomBarAnimationListener implements Animation.AnimationListener {

    final FileListItemClickListener owner;

    BottomBarAnimationListener(FileListItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end callback clears the animation; start and repeat have nothing to undo.
        owner.activity.bottomBar.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
