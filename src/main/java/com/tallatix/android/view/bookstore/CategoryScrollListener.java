/*
 * Watches scrolling of the category list to show or hide the back-to-top view, and finishes a
 * scroll to targetPosition that the activity requests through shouldScroll.
 */
package com.tallatix.android.view.bookstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CategoryScrollListener extends RecyclerView.OnScrollListener {

    final CategoryActivity activity;

    CategoryScrollListener(CategoryActivity categoryActivity) {
        this.activity = categoryActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                activity.isDragging = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                activity.isDragging = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // isDragging is set on DRAGGING and only cleared on IDLE, so visibility keeps updating
        // through the settling fling; the view is hidden once the list cannot scroll further up.
        if (activity.isDragging) {
            if (!recyclerView.canScrollVertically(-1)) {
                activity.backTopView.setVisibility(View.GONE);
            } else {
                activity.backTopView.setVisibility(View.VISIBLE);
            }
        }

        // 继续滚动到目标位置
        if (activity.shouldScroll) {
            // Reset before the call so each request continues only once.
            activity.shouldScroll = false;
            activity.smoothMoveToPosition(activity.recyclerView, activity.targetPosition);
        }
    }
}
