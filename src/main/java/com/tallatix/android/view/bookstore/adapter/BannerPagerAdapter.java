/*
 * Holds the banner views and hands the looping pager the view at position % count. Several pager
 * positions share one view, so instantiateItem detaches a view from any parent it still has before
 * adding it.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner's looping pages, one view each (ViewBanner repeats short lists so that the pages on
 * screen are always distinct views).
 */
public class BannerPagerAdapter extends LoopPagerAdapter {

    private List<View> views = new ArrayList<>();

    public void setViews(List<View> views) {
        // The caller's list is kept as it is, not copied.
        this.views = views;
        notifyDataSetChanged();
    }

    public List<View> getViews() {
        return views;
    }

    public int getViewCount() {
        return views.size();
    }

    @Override
    public int getRealCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // A view can have only one parent; with three views, positions 2 and 5 both map to index
        // 2, so that view is taken from where it sits before it is added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** New views replace all pages. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
