/*
 * Serves a fixed list of task fragments to a ViewPager, using each fragment's own title as its tab
 * label. The page count and order come straight from the list given to the constructor.
 */
package com.tallatix.android.view.account.recharge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallatix.android.view.account.task.BaseTaskFragment;

import java.util.ArrayList;

/**
 * pagerAdatper
 */
public class CreditsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseTaskFragment> fragments;
    private Context context;

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when it has not already created that fragment,
        // so this just hands back the prebuilt instance at that index.
        return getCreditsItem(position);
    }

    public CreditsPagerAdapter(FragmentManager fm, ArrayList<BaseTaskFragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    /**
     * 获取指定位置的任务页面
     */
    public BaseTaskFragment getCreditsItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
