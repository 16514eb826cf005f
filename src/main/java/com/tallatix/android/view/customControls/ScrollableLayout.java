/*
 * Scrolls itself by up to the header's height. onInterceptTouchEvent takes vertical drags from the
 * children, and onTouchEvent turns them into scrollBy calls. These are clamped in scrollTo, which
 * also reports the position to the OnScrollListener. Before a downward drag may bring the header
 * back, a ScrollHelper is asked through the provider that setCurrentScrollableContainer sets, so
 * that call must be repeated whenever the visible container changes.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that scrolls away before the scrollable view
 * of the current container (a tab's list) takes over, and comes back once that view is at its
 * top again.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * A page that holds the view that scrolls under the header. Some pages name it
     * getScrollableView, others getListView; each overrides one of the two.
     */
    public interface ScrollableContainer {
        default View getScrollableView() {
            return getListView();
        }

        default View getListView() {
            return getScrollableView();
        }
    }

    private final ScrollHelper helper = new ScrollHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    /**
     * The header height, set in onMeasure; getScrollY stays within 0..maxY.
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setCurrentScrollableContainer(final ScrollableContainer container) {
        // The provider asks the container on every call, so it follows a container whose
        // scrollable view changes.
        helper.setViewProvider(new ScrollHelper.ScrollableViewProvider() {
            @Override
            public View getView() {
                return container.getScrollableView();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            // The header is measured with no height limit, so its full height becomes maxY.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        // The layout is made one header height taller than its parent, so the rest still fills the
        // screen once the header is scrolled away. A parent of 1000 and a header of 300 give 1300;
        // at scrollY 300 the bottom 1000 show.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also goes through here, so every drag is clamped: with maxY 300, -20 becomes 0
        // and 350 becomes 300. The listener is told on every call, even when the position is
        // unchanged.
        int target = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    private boolean takesScroll(float dy) {
        // A downward finger move (dy > 0) brings the header back only while the header is partly
        // hidden and the content is at its top.
        int y = getScrollY();
        // dy < 0: the finger moves up, the header scrolls away first.
        return (dy < 0 && y < maxY) || (dy > 0 && y > 0 && isContentAtTop());
    }

    private boolean isContentAtTop() {
        try {
            return helper.isAtTop();
        } catch (IllegalStateException e) {
            // A helper that throws IllegalStateException counts as content at its top, so the
            // header can still come back.
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the DOWN point, so small moves add up until they pass the
                // slop.
                float dy = ev.getY() - downY;
                // The drag is claimed only when it passes the slop, is more vertical than
                // horizontal, and takesScroll agrees. Example: slop 16, 20 px down and 5 across,
                // 120 of 300 header px hidden, list at its top.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX) && takesScroll(dy)) {
                    dragging = true;
                    // Restarting from here keeps the slop distance out of the first scroll step.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true sends the children a cancel and sends the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the DOWN; lastY was already set by
                // onInterceptTouchEvent, which sees every DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up 10 px gives scrollBy(0, 10), which hides 10 more px of the
                // header.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
