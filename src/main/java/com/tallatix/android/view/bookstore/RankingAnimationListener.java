/*
 * Animation callbacks for the ranking screen's menu: the overlay is hidden as soon as the
 * animation starts, while the menu layout is set GONE only when it ends, so the menu stays visible
 * while it animates.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;
import android.view.animation.Animation;

class RankingAnimationListener implements Animation.AnimationListener {

    final RankingListActivity activity;

    RankingAnimationListener(RankingListActivity rankingListActivity) {
        this.activity = rankingListActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
