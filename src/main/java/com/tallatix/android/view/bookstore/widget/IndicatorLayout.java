/*
 * Draws a row of dots for a looping ViewPager and moves the highlight as pages change.
 * setViewPager reads the LoopPagerAdapter and builds one dot per groupSize real pages. It then
 * installs its own page listener, which recolours and animates the old and new dots and forwards
 * every callback to the listener given through setOnPageChangeListener. setGroupSize has to be
 * called before setViewPager for the dot count to use it. One select animator and one deselect
 * animator are shared and retargeted for each change.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.bookstore.adapter.LoopPagerAdapter;
import com.tallatix.fenshu.R;

public class IndicatorLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xBB25C4A6;
    private static final int UNSELECTED_COLOR = 0x55000000;
    private static final int DURATION_MS = 300;

    private ViewPager viewPager;
    private LoopPagerAdapter adapter;

    /**
     * Built once in init with no target; animateSelect and animateDeselect set the target right
     * before each start.
     */
    private com.nineoldandroids.animation.AnimatorSet selectAnimator;
    private com.nineoldandroids.animation.AnimatorSet deselectAnimator;

    private int dotWidth = ToolUtils.dpToPx(4.0F);
    private int dotHeight = ToolUtils.dpToPx(4.0F);
    private int dotMargin = ToolUtils.dpToPx(1.5F);
    /**
     * Child position of the highlighted dot, set by updateDots and by onPageSelected.
     */
    private int selectedIndex;
    /**
     * Real pages per dot; the default of 1 gives one dot per page.
     */
    private int groupSize = 1;

    private ViewPager.OnPageChangeListener pageListener;
    public IndicatorLayout(Context context) {
        super(context);
        init();
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        createSelectAnimator();
        createDeselectAnimator();
    }

    void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    void setViewPager(ViewPager pager) {
        // With no adapter, no dots are drawn and no listener is installed.
        // ViewPager.setOnPageChangeListener holds a single listener, which is why outside
        // listeners go through this class instead.
        adapter = (LoopPagerAdapter) pager.getAdapter();
        this.viewPager = pager;
        if (adapter != null) {
            updateDots();
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    private void animateSelect(View target) {
        selectAnimator.setTarget(target);
        selectAnimator.start();
    }

    private void animateDeselect(View target) {
        deselectAnimator.setTarget(target);
        deselectAnimator.start();
    }

    private void createSelectAnimator() {
        selectAnimator = new com.nineoldandroids.animation.AnimatorSet();
        // Alpha rises from 0.5 to 1 while the dot grows to 1.5 times its size over 300 ms.
        selectAnimator.playTogether(ObjectAnimator.ofFloat(null, "alpha", new float[]{0.5F, 1.0F}),
                ObjectAnimator.ofFloat(null, "scaleX", new float[]{1.0F, 1.5F}),
                ObjectAnimator.ofFloat(null, "scaleY", new float[]{1.0F, 1.5F}));
        selectAnimator.setDuration(DURATION_MS);
    }

    // Same scale animation played backwards through the reverse interpolator
    private void createDeselectAnimator() {
        deselectAnimator = new com.nineoldandroids.animation.AnimatorSet();
        deselectAnimator.playTogether(ObjectAnimator.ofFloat(null, "scaleX", new float[]{1.0F, 1.5F}),
                ObjectAnimator.ofFloat(null, "scaleY", new float[]{1.0F, 1.5F}));
        // For example, at input 0.25 the interpolator returns 0.75, so the scale is 1.375; over
        // the run the dot shrinks from 1.5 back to 1.
        deselectAnimator.setInterpolator(new ReverseInterpolator());
        deselectAnimator.setDuration(DURATION_MS);
    }

    private void updateDots() {
        removeAllViews();
        int count = adapter.getRealCount();
        if (count > 0) {
            // For example, 6 real pages with groupSize 2 give 3 dots, and current item 7 lights
            // dot 7 % 3 = 1, the second one.
            int index = viewPager.getCurrentItem() % (count/groupSize);
            selectedIndex = index;
            for (int i = 0; i < count/groupSize; i++) {
                if (index == i) {
                    addDot(true);
                } else {
                    addDot(false);
                }
            }
        }
    }

    private void addDot(boolean selected) {
        View dot = new View(getContext());
        // Each dot gets its own mutated background, so recolouring one dot's drawable does not touch
        // the others.
        dot.setBackgroundResource(R.drawable.white_radius);
        dot.getBackground().mutate();
        if (selected) {
            GradientDrawable gd = (GradientDrawable) dot.getBackground();
            gd.setColor(SELECTED_COLOR);
        } else {
            GradientDrawable gd = (GradientDrawable) dot.getBackground();
            gd.setColor(UNSELECTED_COLOR);
        }
        addView(dot, dotWidth, dotHeight);
        // Margins are set after addView because addView(view, width, height) is what creates the
        // layout params.
        LayoutParams lp = (LayoutParams) dot.getLayoutParams();
        lp.leftMargin = dotMargin;
        lp.rightMargin = dotMargin;
        dot.setLayoutParams(lp);
    }

    @NBSInstrumented
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The NBS enter and exit calls bracket the whole handler.
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // Uses the same modulo as updateDots, so each page position maps to the dot drawn for
            // it.
            int index = position % (adapter.getRealCount()/groupSize);
            // selectedIndex is set to the lit dot when updateDots rebuilds the dots.
            if (selectedIndex >= 0) {
                // getChildAt returns null for a position outside the row, and the null checks then
                // skip that dot.
                View dot = getChildAt(selectedIndex);
                if (dot != null) {
                    GradientDrawable gd = (GradientDrawable) dot.getBackground();
                    gd.setColor(UNSELECTED_COLOR);
                    animateDeselect(dot);
                }
            }
            View dot = getChildAt(index);
            if (dot != null) {
                GradientDrawable gd = (GradientDrawable) dot.getBackground();
                gd.setColor(SELECTED_COLOR);
                animateSelect(dot);
            }
            // Stored before forwarding so the next page change dims this dot.
            selectedIndex = index;
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Returns 1 minus input, so an animator running from 0 to 1 plays its values from end to
     * start.
     */
    private static class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return Math.abs(1.0f - input);
        }

    }
}
