/*
 * Lays out the content pushed down by offset pixels with the header just above it, so the view
 * moves by changing offset and asking for a new layout. onInterceptTouchEvent claims a downward
 * drag past the touch slop when canPull allows it. onTouchEvent then moves offset at half the
 * finger's speed and reports PULL or RELEASE. onRelease either starts a refresh through the
 * PtrHandler or drops back to 0; a subclass shows the state by overriding onStateChanged.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh frame: its content is the view given in XML, its header sits above the content
 * and comes into sight as the content is pulled down. Releasing past the header height starts a
 * refresh, which lasts until refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * The header follows at half the finger distance: a 200 px pull gives an offset of 100.
     */
    private static final float RESISTANCE = 0.5f;

    protected View headerView;
    private View contentView;
    private PtrHandler refreshHandler;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * While true, canPull is false, so no new pull starts until refreshComplete.
     */
    private boolean refreshing;
    /**
     * How many pixels the content is pushed down; never below 0.
     */
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHandler(PtrHandler handler) {
        this.refreshHandler = handler;
    }

    /**
     * Sets the header; a subclass gives its own.
     */
    protected void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void refreshComplete() {
        refreshing = false;
        onStateChanged(STATE_IDLE);
        // Also resets the state and the offset when no refresh was running.
        moveTo(0);
    }

    /** Header states: at rest, pulled less than its height, pulled past it, refreshing. */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE = 2;
    protected static final int STATE_REFRESHING = 3;

    protected void onStateChanged(int state) {
    }

    private View getContentView() {
        // The content is looked up once and cached as the first child other than the header; later
        // changes to the children are not noticed.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    contentView = getChildAt(i);
                    break;
                }
            }
        }
        return contentView;
    }

    private int getHeaderHeight() {
        // Uses the measured height, so it is 0 before the first measure.
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        // Nothing moves here; the new offset takes effect in the next onLayout. Pulling back up
        // past the start stops at 0.
        offset = Math.max(0, newOffset);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's own measuring sets this frame's size from the specs; the children are measured
        // after that.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // The header gets its natural height.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                // The content fills the frame inside the padding.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                int bottom = top + offset;
                // The header's bottom edge sits at top + offset. A header of 120 at offset 60
                // spans -60 to 60, half in view, with the content starting at 60.
                child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
            } else {
                child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
            }
        }
    }

    private boolean canPull() {
        // A pull needs no refresh running, a handler, and the handler's consent for this content.
        return !refreshing && refreshHandler != null
                && refreshHandler.checkCanRefresh(this, getContentView(), headerView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward moves count, measured from the DOWN point, and sideways motion is
                // not checked. With a slop of 16, 20 px down starts a drag.
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    // Restarting from here keeps the slop distance out of offset.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moving the finger back up lowers the offset again.
                    moveTo(offset + (int) ((ev.getY() - lastY) * RESISTANCE));
                    lastY = ev.getY();
                    // Reported on every move, even when the state is unchanged.
                    onStateChanged(offset >= getHeaderHeight() ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onRelease() {
        // A header of height 0 never starts a refresh.
        if (offset >= getHeaderHeight() && getHeaderHeight() > 0) {
            refreshing = true;
            onStateChanged(STATE_REFRESHING);
            // The header stays fully in view while refreshing.
            moveTo(getHeaderHeight());
            // onRefresh runs after the header is placed; the refresh lasts until refreshComplete
            // is called.
            refreshHandler.onRefresh(this);
        } else {
            moveTo(0);
            onStateChanged(STATE_IDLE);
        }
    }
}
