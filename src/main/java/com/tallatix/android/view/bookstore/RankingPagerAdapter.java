/*
 * Pager adapter that serves the ranking activity's fragments array, reading its length and entries
 * on every call, so the array must be filled before the adapter is attached.
 */
package com.tallatix.android.view.bookstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RankingPagerAdapter extends FragmentPagerAdapter {

    final RankingListActivity activity;

    RankingPagerAdapter(RankingListActivity rankingListActivity, FragmentManager fm) {
        super(fm);
        this.activity = rankingListActivity;
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments[position];
    }

}
