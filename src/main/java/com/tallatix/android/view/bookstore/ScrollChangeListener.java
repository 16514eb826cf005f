package com.tallatix.android.view.bookstore;

import android.view.View;

import com.tallatix.android.view.customControls.ScrollableLayout;

/**
 * Drives the book header's scroll effects: the title bar background fades in and the cover moves
 * up as the content scrolls. Layout-based offsets are measured lazily on scroll and cached in the
 * activity.
 */
class ScrollChangeListener implements ScrollableLayout.OnScrollListener {
    final BookInfoActivity activity;

    ScrollChangeListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        int mScrollY = -currentY;
        // Each cached value is measured again while it is still 0, which is what view bounds read
        // before layout. coverTranslation is rebuilt whenever either value changes.
        if (activity.coverOffset == 0) {
            activity.coverOffset = ((View) activity.coverView.getParent()).getBottom() - activity.coverView.getTop();
            activity.coverTranslation = activity.titleBottom + activity.coverOffset;
        }
        if (activity.titleBottom == 0) {
            activity.titleBottom = activity.bookTitleView.getBottom();
            activity.coverTranslation = activity.titleBottom + activity.coverOffset;
        }

        // 根据滚动距离调整头部背景透明度
        int alpha;
        if (mScrollY < 0) {
            // The alpha rises from 60 toward 255 over titleBottom pixels of scroll. For example,
            // titleBottom 300 and currentY 150 give 60 + 150*195/300 = 157.
            alpha = Math.min(255, 60 + Math.abs(mScrollY) * 195 / activity.titleBottom);
            activity.titleBarBackground.setVisibility(View.VISIBLE);
        } else {
            activity.titleBarBackground.setVisibility(View.GONE);
            alpha = 0;
        }

        activity.titleBarBackground.getBackground().setAlpha(alpha);
        // The cover moves up with the scroll but is clamped at 0, never going above its resting
        // translation of zero.
        activity.coverView.setTranslationY(Math.max(0, activity.coverTranslation + mScrollY));
    }
}
