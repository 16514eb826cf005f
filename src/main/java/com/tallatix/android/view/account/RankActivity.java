/*
 * Pairs a two-page ViewPager with a two-tab RadioGroup and keeps them in step both ways: checking
 * a tab moves the pager, and a page change checks the matching tab. The starting page comes from
 * the "entry" extra.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.task.RankGrowthFragment;
import com.tallatix.android.view.account.task.RankVipFragment;
import com.tallatix.android.view.listPage.adapter.ListPagerAdapter;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's level page: the growth level tab and the VIP tab. Extra "entry": 0 opens on the
 * level, 1 on the VIP tab.
 */
public class RankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        findViewById(R.id.rank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ViewPager pager = (ViewPager) findViewById(R.id.rank_pager);
        pager.setAdapter(new ListPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(
                Arrays.asList(RankGrowthFragment.newInstance(), RankVipFragment.newInstance()))));
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.rank_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id but the VIP tab, including -1 when the group is cleared, maps to page 0.
                pager.setCurrentItem(checkedId == R.id.rank_tab_vip ? 1 : 0);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // RadioGroup.check on the tab already checked fires no change, so the two
                // listeners do not call each other in a loop.
                tabs.check(position == 1 ? R.id.rank_tab_vip : R.id.rank_tab_level);
            }
        });
        // Any value but 1 falls back to 0; an entry of 2, for example, opens the level tab.
        int entry = getIntent().getIntExtra("entry", 0) == 1 ? 1 : 0;
        pager.setCurrentItem(entry);
        // Needed for entry 0: moving to the page already shown fires no onPageSelected, so without
        // this no tab would be checked.
        tabs.check(entry == 1 ? R.id.rank_tab_vip : R.id.rank_tab_level);
    }
}
