/*
 * A horizontally scrolling row of tabs built from a ViewPager adapter's page titles and placed in
 * a TabIndicatorView strip, the scroll view's only child. setViewPager installs an internal
 * page-change listener that moves the strip's indicator and scrolls the row as pages move. That
 * listener forwards each callback to the listener from setPageChangeListener and reports
 * selections to the OnTabClickListener. Tab clicks map the clicked view to its index and switch
 * the pager. Tab settings (custom layout, even distribution, last-tab margin, content
 * descriptions) are read only when tabs are built, so they must be set before setViewPager or be
 * followed by refreshTabs.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Scaled by display density into scrollOffset, the gap kept to the left of the selected tab
     * when scrolling; at density 2 it is 48 px.
     */
    private static final int TITLE_OFFSET_DP = 24;
    private static final int DEFAULT_TAB_PADDING_DP = 16;
    private static final int DEFAULT_TAB_TEXT_SP = 12;
    private final TabIndicatorView tabStrip;
    /**
     * Screen width in pixels above which tab titles get 14sp instead of 13sp.
     */
    private final int referenceWidth = 720;
    private int scrollOffset;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabSelectedListener;
    private int tabViewLayoutId;
    private int tabViewTextId;
    private boolean distributeEvenly;
    private boolean lastTabMarginEnabled = false;
    /**
     * Accessibility descriptions keyed by tab index and applied when tabs are built; indexes with
     * no entry get none.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<String>();

    public SlidingTabLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        scrollOffset = (int) (TITLE_OFFSET_DP * getResources().getDisplayMetrics().density);
        tabStrip = new TabIndicatorView(context);
        addView(tabStrip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setLastTabMarginEnabled(boolean use) {
        lastTabMarginEnabled = use;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setPageChangeListener(
            ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setOnTabSelectedListener(OnTabClickListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextId = textViewId;
    }

    public void setIndicatorThickness(float indicatorThickness) {
        tabStrip.setIndicatorRatio(indicatorThickness);
    }

    /**
     * Set the {@link ViewPager} for us to use.
     * <p/>
     * <p>Populate the text bookstore_tag items with the PagerAdapter's page titles.</p>
     *
     * @param viewPager the ViewPager to use.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener set on the pager directly, so callers receive page events
            // through setPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }

        // Clears the tabs just built and builds them again, so the strip ends with one view per
        // page; with a null pager the strip is left empty.
        refreshTabs();
    }

    /**
     * Rebuilds all tab views from the current adapter and settings; a null pager leaves the strip
     * empty.
     */
    public void refreshTabs() {
        tabStrip.removeAllViews();
        if (viewPager != null) {
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs.
     */
    protected TextView createDefaultTabView(Context context) {
        // The 12sp size set here is overridden in populateTabStrip, which gives every title 13sp
        // or 14sp.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TAB_TEXT_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Resolves the theme's selectableItemBackground so the tab shows the standard press
        // feedback.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        final int padding = (int) (DEFAULT_TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Builds one tab per adapter page: the custom layout when setCustomTabView gave a nonzero id,
     * otherwise a default TextView. Each tab gets its title from getPageTitle, the shared click
     * listener, an optional content description, and the selected state if it is the pager's
     * current item. The pager must have a non-null adapter.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // When tabViewTextId is not found in the custom layout, the title falls back to the
            // tab view itself if that is a TextView; otherwise the tab gets no text.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Gives only the last tab a 50dp right margin; the cast needs the tab's layout params
            // to be LinearLayout.LayoutParams.
            if (lastTabMarginEnabled && i == adapter.getCount() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                layoutParams.setMargins(0, 0, ToolUtils.dpToPx(50), 0);
            }
            // Width 0 with weight 1 gives each tab an equal share of the width under LinearLayout
            // weighting.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                // Example: a 1080 px screen gives 14sp and a 720 px screen gives 13sp, because the
                // test is strictly greater than referenceWidth.
                tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ToolUtils.getScreenWidth() > referenceWidth ? 14 : 13);
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Marks only the current page here; later changes are tracked by onPageSelected in the
            // internal listener.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    public void setTabContentDescription(int index, String contentDescription) {
        tabContentDescriptions.put(index, contentDescription);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrolls the row to the pager's current tab when the view is attached.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scroll tab you want to those elements that correspond to the dynamics of sliding and clicking on the tab
     *
     * @param tabIndex      page index
     * @param positionOffset dynamic offset
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        // Scrolls so the tab's left edge plus positionOffset sits scrollOffset px from the row's
        // left, except for the first tab at rest, which goes to its own left edge. Example: with
        // scrollOffset 48, tab 3 with left 400 and offset 0 scrolls to 352. Indexes outside the
        // strip do nothing.
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Supplies the indicator color for a page position; it is handed to the strip by
     * setTabColorizer.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Callback interface for when a tab is selected & clicked.
     */
    public interface OnTabClickListener {
        /**
         * isClick is true from a tab click and false from page selection. A tap that changes the
         * page therefore reports twice: first true, then false.
         */
        void onTabSelected(int position, boolean isClick);
    }

    @NBSInstrumented
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged; onPageSelected uses it to snap only when the
         * pager is idle.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Ignores positions with no tab, such as events that arrive before tabs are built.
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Adds the fraction already moved toward the next tab. Example: an offset of 0.5 on a
            // 200 px tab adds 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // When the pager is idle, this snaps the indicator and row to the new page at once;
            // otherwise onPageScrolled keeps moving them.
            if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // Updates every tab so only the new page's tab stays selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position, false);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

    }

    @NBSInstrumented
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Finds the tab index by the clicked view's identity; a view that is not in the strip
            // does nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (tabSelectedListener != null) {
                        // Notifies even when the tab is already the current page.
                        tabSelectedListener.onTabSelected(i, true);
                    }

                    if (viewPager != null && viewPager.getCurrentItem() != i) {
                        try {
                            // Animates only between neighboring pages; a jump of two or more
                            // switches without animation. Example: from page 0, tapping tab 1
                            // animates and tapping tab 3 does not.
                            viewPager.setCurrentItem(i, Math.abs(viewPager.getCurrentItem() - i) == 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
