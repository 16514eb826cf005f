/*
 * Hosts the bookstore's tabbed pager, built lazily and only once. loadData schedules SetUpRunnable
 * after 500 ms and refresh cancels it, so setup runs only if the view stays shown that long. The
 * runnable calls setUpView and then startLoad, which 200 ms later loads the current page and
 * prepares the next. Each later page selection loads the chosen fragment and prepares the one
 * after it, while tabType picks both the first tab's title and the analytics event group. Members
 * that use viewPager, tabLayout or pagerAdapter need setUpView to have run, since those stay null
 * until then.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.adapter.BookstorePagerAdapter;
import com.tallatix.android.view.bookstore.widget.InterceptLayoutViewPager;
import com.tallatix.android.view.bookstore.widget.SlidingTabLayout;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class BookStoreView extends BookStoreBase implements ViewPager.OnPageChangeListener, SlidingTabLayout.OnTabClickListener {
    private static final String TAG = "tadu:BookStoreView";

    private TDMainActivity activity;
    private InterceptLayoutViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private BookStorePagerAdapter pagerAdapter;
    /**
     * Owned by this view and filled by addFragmentsToList; the adapter keeps its own copy of the
     * references, so clearing this list later does not empty the pager.
     */
    private LinkedList<Fragment> fragments;

    private boolean isViewSetUp;

    /**
     * Index of the last selected page, starting at 0; onPageSelected reads it as the page being
     * left before overwriting it.
     */
    private int currentPage;
    /**
     * Picks the first tab's title in getTabTitle and the event group in getEventName; setUpView
     * and refreshTabs set it to 3, which maps to tabTitles[1] and the Girl events.
     */
    private int tabType;
    private String[] tabTitles = new String[]{"男频", "女频", "出版"};
    private Runnable setUpRunnable = new SetUpRunnable(this);
    private View rootView;
    private View loadingView;
    private TDBrowserProgressBar progressBar;

    /**
     * Holds the fromViewPager flag of the previous onTabSelected call; when that flag was true,
     * the next call is not tracked.
     */
    private boolean ignoreScroll;

    public BookStoreView(TDMainActivity activity) {
        this.activity = activity;
        fragments = new LinkedList<Fragment>();
        // Inflated with no parent, so the returned view is not attached to any container yet; only
        // the loading view and progress bar are looked up at this point.
        rootView = activity.getLayoutInflater().inflate(R.layout.bookstore_main_layout, null);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        progressBar = (TDBrowserProgressBar) rootView.findViewById(R.id.bookstore_main_title_pb);
    }

    void setUpView() {
        if (!isViewSetUp) {
            ToolUtils.log(TAG, "setUpView");
            isViewSetUp = true;
            tabType = 3;
            initView(rootView);
            addFragmentsToAdapter();
        }
    }

    public void showProgressBar() {
        loadingView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initView(View rootView) {
        ToolUtils.log(TAG, "initView");

        pagerAdapter = new BookStorePagerAdapter(activity.getSupportFragmentManager());
        // Filled before the pager is configured because setPageCount below reads fragments.size(),
        // which is already 6 here even though the adapter is still empty.
        addFragmentsToList();

        viewPager = (InterceptLayoutViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageCount(fragments.size());
        // A limit of 5 on each side covers all six pages, so swiping between tabs does not destroy
        // any of them.
        viewPager.setOffscreenPageLimit(5);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(new int[]{activity.getResources().getColor(R.color.title_text_color_selcted)});
        tabLayout.setDistributeEvenly(true);
        tabLayout.setPageChangeListener(this);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setViewPager(viewPager);
    }

    public boolean isViewSetUp() {
        return isViewSetUp;
    }

    private void addFragmentsToList() {
        ToolUtils.log(TAG, "addFragment2List");
        // Cleared first so a repeated call cannot stack a second set; the order of the six adds is
        // the tab order.
        fragments.clear();
        fragments.add(BookStoreBrowserFragment.newInstanceForTab(BookStoreTab.频道));
        fragments.add(BookStoreBrowserFragment.newInstanceForTab(BookStoreTab.首发));
        fragments.add(BookStoreBrowserFragment.newInstanceForTab(BookStoreTab.免费));
        fragments.add(BookStoreBrowserFragment.newInstanceForTab(BookStoreTab.福利));
        fragments.add(BookStoreBrowserFragment.newInstanceForTab(BookStoreTab.分类));
        fragments.add(BookStoreBrowserFragment.newInstanceForTab(BookStoreTab.排行));
    }

    public void refreshTabs() {
        ToolUtils.log(TAG, "updateFragmentTab");
        tabType = 3;
        tabLayout.refreshTabs();
    }

    private void addFragmentsToAdapter() {
        // Only an empty adapter is filled, so the fragments are handed over once even if this is
        // reached again.
        if (pagerAdapter.getCount() <= 0) {
            pagerAdapter.setFragments(fragments);
            ToolUtils.log(TAG, "addFragments2View count:" + pagerAdapter.getCount());
            tabLayout.refreshTabs();
        }
    }

    public void startLoad() {
        ToolUtils.log(TAG, "startLoad");
        viewPager.postDelayed(new StartLoadRunnable(this), 200);
    }

    public View getRootView() {
        return rootView;
    }

    public void hideCurrentLoading() {
        // Catches the NullPointerException raised when this runs before setUpView, while
        // pagerAdapter and viewPager are still null.
        try {
            getCurrentFragment().initViews();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    TDBrowserProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void loadData() {
        ToolUtils.log(TAG, "viewShow");
        // handler is inherited from BookStoreBase; the 500 ms delay leaves refresh time to cancel
        // setup when the view is hidden right away.
        handler.postDelayed(setUpRunnable, 500);
    }

    @Override
    public void refresh() {
        ToolUtils.log(TAG, "viewHide");
        handler.removeCallbacks(setUpRunnable);
    }

    @Override
    public String getTitle() {
        return "书城";
    }

    BaseBookEndTabFragment getFragmentAt(int index) {
        // index is an offset from the current item, not an absolute position: with page 2 current,
        // getFragmentAt(1) returns page 3. The sum must stay below getCount, so offset 1 on the
        // last page is out of range.
        return (BaseBookEndTabFragment) pagerAdapter.getFragment(viewPager.getCurrentItem() + index);
    }

    public BaseBookEndTabFragment getCurrentFragment() {
        return getFragmentAt(0);
    }

    private BaseBookEndTabFragment getFragmentAtIndex(int i) {
        return (BaseBookEndTabFragment) pagerAdapter.getFragment(i);
    }

    public void setScrollable(boolean scrollable) {
        // Inverted: a scrollable pager is one that does not intercept, so setScrollable(false)
        // turns interception on.
        viewPager.setIntercepting(!scrollable);
    }

    private void trackEvent(int position, boolean fromViewPager) {
        // Only position 0 leads to an event name, and that name is chosen from tabType, not from
        // position; positions 1 to 5 do nothing and any other value is logged.
        switch (position) {
            case 0:
                getEventName(tabType, fromViewPager);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                ToolUtils.log("tadu", "Invalid Parameter");
        }
    }

    /**
     * 根据tab类型和操作方式获取事件的id
     *
     * @param fromViewPager true 点击， false 滑动
     */
    private String getEventName(int position, boolean fromViewPager) {
        String eventName = "";
        // The groups match getTabTitle: 0 and 1 Boy, 2 and 5 Published, 3 and 4 Girl. For example,
        // tabType 3 with fromViewPager false gives bookstore_SlideGirl; an unknown value is logged
        // and yields an empty string.
        switch (position) {
            case 0:
            case 1:
                eventName = fromViewPager ?
                        "bookstore_ClickBoy" : "bookstore_SlideBoy";
                break;
            case 2:
            case 5:
                eventName = fromViewPager ?
                        "bookstore_ClickPublished" : "bookstore_SlidePublished";
                break;
            case 3:
            case 4:
                eventName = fromViewPager ?
                        "bookstore_ClickGirl" : "bookstore_SlideGirl";
                break;
            default:
                ToolUtils.log("tadu", "Invalid Parameter");
                break;
        }

        return eventName;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // The old page is saved before currentPage is overwritten, so curPos still refers to the
        // page being left.
        int curPos = this.currentPage;
        this.currentPage = position;
        getFragmentAtIndex(currentPage).loadData();
        getFragmentAtIndex(curPos).getListView();
        // Prepares the next page unless this is the last one: with 6 pages, selecting index 5
        // skips it because 5 is not below 5.
        if (position < pagerAdapter.getCount() - 1)
            getFragmentAtIndex(currentPage + 1).initData();
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onTabSelected(int position, boolean fromViewPager) {
        // A call with fromViewPager true is tracked, but it suppresses tracking of the call right
        // after it, whatever that call's own flag is.
        if (!ignoreScroll)
            trackEvent(position, fromViewPager);
        ignoreScroll = fromViewPager;
    }

    // 书城各tab的fragment及标题
    private class BookStorePagerAdapter extends BookstorePagerAdapter {

        private final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        private BookStorePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        void setFragments(List<Fragment> packages) {
            fragmentList.clear();
            fragmentList.addAll(packages);
            notifyDataSetChanged();
        }

        @Override
        public final Fragment getFragment(int position) {
            return fragmentList.get(position);
        }

        @Override
        public final int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageTitleText(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every existing item is gone, so each
            // notifyDataSetChanged from setFragments rebuilds all pages instead of keeping stale
            // ones.
            return POSITION_NONE;
        }

        CharSequence getPageTitleText(int position) {
            // Only the first tab's title comes from tabType; the others come from each fragment's
            // tabname argument, and a fragment without arguments gets an empty title.
            if (position == 0) {
                return getTabTitle(tabType);
            } else {
                String text = "";
                Bundle args = fragmentList.get(position).getArguments();
                if (args != null) {
                    text = args.getSerializable("tabname").toString();
                }
                return text;
            }
        }

        String getTabTitle(int tabType) {
            String tabText;
            // Uses the same grouping as getEventName, except that an unknown tabType falls back to
            // tabTitles[0] here instead of an empty value; change both together.
            switch (tabType) {
                case 0:
                case 1:
                    tabText = tabTitles[0];
                    break;
                case 2:
                case 5:
                    tabText = tabTitles[2];
                    break;
                case 3:
                case 4:
                    tabText = tabTitles[1];
                    break;
                default:
                    tabText = tabTitles[0];
                    break;
            }
            return tabText;
        }
    }

    public enum BookStoreTab {
        频道, 首发, 免费, 福利, 分类, 排行, 首页, 书库, 书吧, 空间, 搜索
    }
}
