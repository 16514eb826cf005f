/*
 * Lets a subclass supply its pages by overriding either getItem or getFragment; it must override
 * at least one of them, and YuTangActivity overrides getFragment. Saving and restoring page state
 * is left to FragmentStatePagerAdapter.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of fragment pages. A subclass gives its pages through getItem or getFragment;
 * each answers with the other.
 */
public abstract class BookstorePagerAdapter extends FragmentStatePagerAdapter {

    public BookstorePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public Fragment getFragment(int position) {
        return getItem(position);
    }
}
