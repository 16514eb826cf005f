/*
 * Makes a finite set of pages endless for ViewPager; with no real pages it reports zero, so a
 * subclass never takes a position modulo zero.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * A pager adapter whose pages repeat without end: the pager sees Integer.MAX_VALUE positions,
 * and position p shows real page p % getRealCount().
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** The number of distinct pages. */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }
}
