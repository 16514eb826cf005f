package com.tallatix.android.view.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tallatix.android.view.bookstore.adapter.BookstorePagerAdapter;
import com.tallatix.android.view.homepage.browser.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面Viewpager的Adapter
 */
public class HomePagerAdapter extends BookstorePagerAdapter {

    /**
     * HomePagerAdapter: pages come only from this list, replaced whole by setFragments.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();


    /**
     * Instantiates a new bookshelf pager adapter.
     *
     * @param fm the fm
     */
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every item must be a BaseFragment, otherwise the cast fails.
        return getHomeFragment(position);
    }

    public void setFragments(List<Fragment> datas) {
        fragments.clear();
        // A null list would throw here; callers must pass a list, which may be empty.
        fragments.addAll(datas);
        this.notifyDataSetChanged();
    }

    public final BaseFragment getHomeFragment(int position) {
        return (BaseFragment) fragments.get(position);
    }

    /** Reloads what the built pages show (after a login, or when the store page asks). */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            if (getHomeFragment(i).isViewCreated()) {
                getHomeFragment(i).refresh();
            }
        }
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    @Override
    public final int getCount() {
        return fragments.size();
    }

    /**
     * Gets the item position.
     *
     * @param object the object
     * @return the item position
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so a
        // replaced list always shows.
        return POSITION_NONE;
    }
}
