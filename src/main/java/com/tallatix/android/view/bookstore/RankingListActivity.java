/*
 * Builds one RankingListFragment per tab in TAB_IDS, shows them in a ViewPager, and keeps the tab
 * buttons and the pager on the same index. Only the tab shown first loads at creation. Every other
 * tab loads its weekly list the first time its page is selected, and the loaded array records
 * which tabs have done so. The period drop-down is made of a toggle, a menu and an overlay: a tap
 * on the overlay and the back key both uncheck the toggle, and hidePeriodMenu slides the menu up
 * out of view. Fragments read the chosen period through getRankingKey and report a new ranking
 * through onRankingSelected.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * Ranking lists, one tab per reading taste (boys, girls, published, light novels); each tab is a
 * RankingListFragment with its tree of rankings. The period (week, month, all time) is chosen from
 * a drop-down menu and sent as the list's time type.
 */
public class RankingListActivity extends BaseActivity implements RankingListFragment.RankingTabHost {

    /**
     * Tab buttons in page order: index i here is also page i of the pager and fragment i.
     */
    private static final int[] TAB_IDS = {R.id.ranking_tab_boy, R.id.ranking_tab_girl, R.id.ranking_tab_publish,
            R.id.ranking_tab_anime};

    RankingListFragment[] fragments;
    ViewPager viewPager;
    CompoundButton periodToggle;
    View menuLayout;
    View overlayView;
    /** Set while the period buttons are changed from code, so no reload follows. */
    boolean ignoreCheckedChange;
    private RadioGroup periodGroup;
    /**
     * One flag per tab, set once that tab's list has been asked to load, so page selection loads
     * each tab at most once.
     */
    private final boolean[] loaded = new boolean[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        findViewById(R.id.ranking_back).setOnClickListener(new RankingBackClickListener(this));
        periodToggle = (CompoundButton) findViewById(R.id.ranking_period_toggle);
        periodToggle.setOnCheckedChangeListener(new RankingPeriodCheckListener(this));
        findViewById(R.id.ranking_period_layout).setOnClickListener(new RankingToggleClickListener(this));
        menuLayout = findViewById(R.id.ranking_period_menu);
        overlayView = findViewById(R.id.ranking_overlay);
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodToggle.setChecked(false);
            }
        });
        periodGroup = (RadioGroup) findViewById(R.id.ranking_period_group);
        periodGroup.setOnCheckedChangeListener(new RankingCheckedChangeListener(this));

        // Index of the tab shown at start, which is the second tab.
        int first = 1;
        fragments = new RankingListFragment[TAB_IDS.length];
        for (int i = 0; i < fragments.length; i++) {
            Bundle args = new Bundle();
            // Each fragment gets its tab index; only the tab shown first is told to load at once.
            args.putInt(RankingNode.RankingNodeFactory.KEY_PARAM, i);
            args.putString(RankingNode.RankingNodeFactory.KEY_BEHAVIOR, "");
            args.putBoolean(RankingNode.RankingNodeFactory.KEY_LOAD, i == first);
            fragments[i] = new RankingListFragment();
            fragments[i].setArguments(args);
        }
        // Marked before the pager selects this tab below, so onPageSelected does not load it a
        // second time.
        loaded[first] = true;
        viewPager = (ViewPager) findViewById(R.id.ranking_pager);
        // Keeps all four pages alive, so a tab keeps its loaded list when the user pages away from
        // it.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new RankingPagerAdapter(this, getSupportFragmentManager()));
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.ranking_tabs);
        // A tab tap moves the pager, and the page listener below moves the tab back; the loop
        // stops because each side is only set to the index the other already shows.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.check(TAB_IDS[position]);
                // First visit to this page, so its weekly list is started.
                if (!loaded[position]) {
                    loaded[position] = true;
                    fragments[position].loadWeekly();
                }
            }
        });
        viewPager.setCurrentItem(first);
        tabs.check(TAB_IDS[first]);
    }

    /** A new ranking always starts on its weekly list. */
    @Override
    public void onRankingSelected(RankingNode tab, String behavior) {
        // The guard must be raised before the period buttons and toggle change and lowered only
        // after, or these changes from code are handled like user choices.
        ignoreCheckedChange = true;
        periodGroup.check(R.id.ranking_period_week);
        periodToggle.setText(R.string.ranking_week);
        periodToggle.setChecked(false);
        ignoreCheckedChange = false;
    }

    /** The period shown on the toggle is the list's time type. */
    @Override
    public String getRankingKey() {
        return periodToggle.getText().toString();
    }

    void showPeriodMenu() {
        // Stops a hide slide that is still running, so the menu shows in place at once.
        menuLayout.clearAnimation();
        menuLayout.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
    }

    void hidePeriodMenu() {
        // There is nothing to slide when the menu is already hidden.
        if (menuLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Slides the menu from its place to one of its own heights above (y from 0 to -1 of
        // itself) over 200 ms; RankingAnimationListener is told when the slide ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(200);
        animation.setAnimationListener(new RankingAnimationListener(this));
        menuLayout.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // An open period menu is closed first; a second back press then leaves the screen.
        if (periodToggle.isChecked()) {
            periodToggle.setChecked(false);
            return;
        }
        super.onBackPressed();
    }
}
