/*
 * Supplies fragments to a view pager from a list given at construction. Each page is the fragment
 * at that index, and the page count is the list's size.
 */
package com.tallatix.android.view.listPage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given, not copied, so the pages follow the caller's list.
     */
    private ArrayList<Fragment> fragments;

    public ListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public ListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
