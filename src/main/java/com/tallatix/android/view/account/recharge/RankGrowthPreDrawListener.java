/*
 * Decides once, just before a growth row draws, whether its gift strip is wider than its scroll
 * view. If it is, the edge shadow shows and scrolling is enabled; otherwise both are off.
 */
package com.tallatix.android.view.account.recharge;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 设置阴影
 */

class RankGrowthPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    private final RankGrowthAdapter adapter;
    private final RankGrowthAdapter.ViewHolder holder;

    RankGrowthPreDrawListener(RankGrowthAdapter adapter, RankGrowthAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        int lw = holder.contentLayout.getMeasuredWidth();
        int sw = holder.scrollView.getMeasuredWidth();
        if (lw > sw) {
            holder.stateShadow.setVisibility(View.VISIBLE);
            holder.scrollView.setScrollEnabled(true);
        } else {
            holder.stateShadow.setVisibility(View.INVISIBLE);
            holder.scrollView.setScrollEnabled(false);
        }
        // Removing itself keeps the check to a single pass per registration, and returning true
        // lets the draw go ahead.
        holder.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
