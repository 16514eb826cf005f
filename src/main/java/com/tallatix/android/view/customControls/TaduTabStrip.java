/*
 * Draws equal-width text tabs and a bar whose left edge sits indicatorOffset tab widths from the
 * start. A tap or selectTab changes currentPosition at once. The bar then either jumps there or is
 * animated from where it stands by listener objects that receive this strip. On the jump path,
 * onTabSwitchEnd is called directly from here.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of text tabs of equal width with an indicator bar under the current one; the bar slides
 * to a newly selected tab.
 */
public class TaduTabStrip extends View {

    public interface OnTabSwitchListener {
        void onTabSwitchStart(String tab, int position);

        void onTabSwitchEnd(String tab, int position);
    }

    private static final long SWITCH_DURATION = 200;

    private final Paint backgroundPaint = new TabStripBackgroundPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new TabStripPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TabStripTextPaint(this, Paint.ANTI_ALIAS_FLAG);
    /**
     * Its values are replaced by setFloatValues before each start.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final int indicatorHeight;
    String[] tabs = new String[0];
    int currentPosition;
    /**
     * True only while selectTab is cancelling a running slide.
     */
    boolean animationInterrupted;
    OnTabSwitchListener tabSwitchListener;
    /** Left edge of the indicator, in tab widths. */
    private float indicatorOffset;
    private int normalColor = 0xff666666;
    private int selectedColor = 0xffffb85b;

    public TaduTabStrip(Context context) {
        this(context, null);
    }

    public TaduTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xffffffff);
        indicatorPaint.setColor(selectedColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        animator.setDuration(SWITCH_DURATION);
        animator.addUpdateListener(new TabStripAnimatorUpdateListener(this));
        animator.addListener(new TabStripAnimatorListener(this));
    }

    public void setTabs(String... titles) {
        // The given array itself is kept; it must not be null, since its length is read next.
        tabs = titles;
        // A position past the new end falls back to 0. With no tabs it is also 0.
        if (currentPosition >= tabs.length) {
            currentPosition = 0;
        }
        // The bar jumps to the kept tab without animation.
        indicatorOffset = currentPosition;
        invalidate();
    }

    public void setOnTabSwitchListener(OnTabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Selects a tab once the strip has been laid out.
     */
    public void setCurrentTab(int index) {
        post(new TabStripSelectRunnable(this, index));
    }

    public void selectTab(int index, boolean animate) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        // Read before the cancel, so a new slide starts where an interrupted one stood. Example:
        // the bar is at 1.4 on its way to 2 and tab 3 is tapped, so it slides from 1.4 to 3.
        float from = indicatorOffset;
        // Set before the bar moves, so the text colour changes at once.
        currentPosition = index;
        if (animator.isRunning()) {
            // ValueAnimator.cancel calls its listeners' cancel and end callbacks synchronously, so
            // they see this flag set. It is cleared right after.
            animationInterrupted = true;
            animator.cancel();
        }
        animationInterrupted = false;
        // Choosing the tab the bar already stands on skips the animation and reports the end at
        // once.
        if (animate && from != index) {
            animator.setFloatValues(from, index);
            animator.start();
        } else {
            updateIndicatorOffset((float) index);
            if (tabSwitchListener != null) {
                tabSwitchListener.onTabSwitchEnd(tabs[index], index);
            }
        }
    }

    void updateIndicatorOffset(float offset) {
        indicatorOffset = offset;
        invalidate();
    }

    private float tabWidth() {
        // No tabs gives 0 instead of dividing by zero. 600 px and 3 tabs give 200.
        return tabs.length == 0 ? 0 : getWidth() / (float) tabs.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        float width = tabWidth();
        // ascent is negative, so this centres the text vertically. Height 100, ascent -14 and
        // descent 4 give (100+14-4)/2 = 55.
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        for (int i = 0; i < tabs.length; i++) {
            textPaint.setColor(i == currentPosition ? selectedColor : normalColor);
            canvas.drawText(tabs[i], width * i + width / 2, baseline, textPaint);
        }
        // With an offset of 1.5 at 200 px per tab, the bar runs from 300 to 500, halfway between
        // tabs 1 and 2.
        float left = width * indicatorOffset;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tabs.length > 0) {
            // x 450 at 200 px per tab picks tab 2. An x at the right edge gives tabs.length, which
            // the min below catches; selectTab ignores a negative index.
            int index = (int) (event.getX() / tabWidth());
            if (index != currentPosition) {
                selectTab(Math.min(index, tabs.length - 1), true);
            }
        }
        // Returns true for every event, so the strip also receives the UP.
        return true;
    }
}
