/*
 * Pull-down container that reveals a hidden top panel above the bookshelf grid. It expects child 0
 * to be a RelativeLayout panel, laid out just above the top edge, and child 1 to be the content
 * filling the screen. onInterceptTouchEvent claims vertical drags when the grid is at its top or
 * empty. handleTouch then scrolls the layout by the pull distance divided by dragFactor and feeds
 * that distance to the CircleProgress. On release, the view snaps open if pulled past half the
 * panel height and closed otherwise, with a Scroller polled in computeScroll. computeScroll
 * updates the state, starts or stops the spinner, and notifies ShelfScrollListener.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.fenshu.R;

/**
 * 书架拦截layout
 */
public class InterceptLayout extends FrameLayout {

    private Context context;
    private int panelHeight;
    private DragGridView gridView;
    private ShelfScrollListener listener;
    /* 下拉因子-阻力 */
    private int dragFactor = 2;
    private float lastX, lastY;
    private float downX, downY;
    /**
     * -100000 marks "no anchor yet"; the anchor is set once the grid reaches its top during a drag
     * and is reset on ACTION_UP.
     */
    private float dragAnchorY = -100000;
    private int screenWidth;
    private int STATE_IDLE = 1, STATE_PULLING = 2, STATE_RELEASED = 3, STATE_SETTLING = 4, STATE_OPENED = 5,
            STATE_CLOSING = 6;
    // 手指与view接触状态
    private int state = STATE_IDLE;
    private float lastTouchY;
    private Scroller scroller = null;
    /**
     * The platform's minimum movement, in pixels, before a touch counts as a drag.
     */
    private int touchSlop = 0;
    private CircleProgress progressView;
    /**
     * 是否有移动
     */
    private boolean hasMoved;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public InterceptLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   attr
     */
    public InterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
    	screenWidth = ToolUtils.getScreenWidth();
        panelHeight = 0;
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 绑定view
     */
    public void bindViews() {
        // Must run after the children are inflated, since it looks them up by id and later touch
        // handling dereferences progressView and gridView.
        gridView = (DragGridView) findViewById(R.id.bookshelf_activity_main_layout_gridView);
        progressView = (CircleProgress) findViewById(R.id.progressView);
        // panelHeight is the panel's height from the first layout on, so the end position here is
        // 0 when this runs before that layout.
        progressView.setEndPosition(this.panelHeight / 2);
    }

    @Override
    protected void onLayout(boolean changed, int l,
                            int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // panelHeight is read again on every layout. Child 0 spans -panelHeight to 0, so it is
        // seen only while scrollY is negative. Child 1 is sized to the screen dimensions from
        // ToolUtils rather than to this view's bounds.
        panelHeight = this.getChildAt(0).getMeasuredHeight();
        this.getChildAt(0).layout(0, -panelHeight, screenWidth, 0);
        this.getChildAt(1).layout(0, 0, screenWidth, ToolUtils.getScreenHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(
            MotionEvent ev) {
        boolean intercept = false;
        // In edit mode while idle, touches always go to the children so the grid keeps them. Any
        // other state still lets a pull continue.
        if (TDMainActivity.instance.getBookShelf() != null && TDMainActivity.instance.getBookShelf()
                .isEditMode() && state == STATE_IDLE) {
            intercept = false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = ev.getY();
                    boolean isMove = (int) Math
                            .abs(currentY - lastTouchY) >= touchSlop;
                    if (isMove) {
                        if (!DragGridView.dragging) {
                            int scrollY = getScrollY();
                            // A pull may start when the first grid item is flush with the top, or
                            // when the grid, its adapter or its items are missing.
                            if ((gridView != null && gridView.getChildCount() > 0 && gridView
                                            .getFirstVisiblePosition() == 0 && gridView.getChildAt(0).getTop() == 0)
                                    || gridView == null || gridView.getAdapter() == null || gridView.getAdapter()
                                    .getCount() == 0) {
                                // Moving up is claimed only while the panel is partly pulled
                                // (scrollY nonzero and no more than panelHeight). Moving down is
                                // claimed while scrollY is at least -panelHeight. Returning true
                                // skips the call to super.
                                if (ev.getY() - lastTouchY < 0 && scrollY <= panelHeight && scrollY != 0) {
                                    return true;
                                } else if (ev.getY() - lastTouchY > 0 && scrollY >= -panelHeight) {
                                    return true;
                                }
                            }
                            // The reference point moves only on moves that were not intercepted,
                            // so the next slop check measures from here.
                            lastTouchY = currentY;
                        }
                    }
                    break;
                default:
                    break;
            }
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always returns true, so once a gesture reaches this view it receives every remaining
        // event.
        return true;
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                hasMoved = false;
                dragAnchorY = -100000;
                // Integer division sets the snap threshold. Example with panelHeight 300: scrollY
                // -160 is at or below -150, so the view scrolls by -300 - (-160) = -140 to fully
                // open. scrollY -100 scrolls by +100 back to 0 and state returns to idle.
                if (getScrollY() <= -panelHeight / 2) {
                    animateScrollTo(0, (-panelHeight - getScrollY()));
                } else {
                    animateScrollTo(0, -getScrollY());
                    state = STATE_IDLE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Displacement is measured from the down point to the previous event (lastY), not
                // to the current one.
                float depltaY = Math.abs(downY - lastY);
                float depltaX = Math.abs(downX - lastX);
                boolean shouldDrag = depltaY > touchSlop && depltaY > depltaX;
                if (!shouldDrag) {
                    break;
                }
                if (gridView.isAtTop() && dragAnchorY == -100000) {
                    dragAnchorY = (int) event.getY();
                }
                int paddingEndY = (int) event.getY();
                int dragDistance = 0;
                if (state == STATE_OPENED) {
                    // Example when open: panelHeight 300, anchor 500, finger at 400 gives -300 -
                    // (-100)/2 = -250, so pushing up starts closing. Example when closed: anchor
                    // 400, finger 600 gives (400 - 600)/2 = -100.
                    dragDistance = (int) (-panelHeight - (paddingEndY - dragAnchorY) / dragFactor);
                } else {
                    dragDistance = (int) ((dragAnchorY - paddingEndY) / dragFactor);
                }
                if (gridView.getVisibility() == View.VISIBLE) {
                    hasMoved = true;
                }
                if (getScrollY() != 0 && state != STATE_OPENED) {
                    hasMoved = true;
                }
                // Stops when the grid has scrolled away from its top, or when the pull would go
                // past the fully open position.
                if (!gridView.isAtTop() || dragDistance < -panelHeight) {
                    break;
                }
                if (state == STATE_IDLE) {
                    state = STATE_PULLING;
                }
                // A distance of zero means the pull has returned to rest, so the spinner stops and
                // the state resets to idle.
                if (dragDistance == 0) {
                    progressView.stopSpinning();
                    state = STATE_IDLE;
                }
                // Only non-positive distances scroll the view, so pushing above the rest position
                // is ignored. The progress view gets the pull as a positive number.
                if (dragDistance <= 0) {
                    progressView.updateLoadingState(-dragDistance);
                    scrollTo(0, dragDistance);
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
    }

    private void animateScrollTo(int i, int top) {
        // startScroll takes deltas rather than targets and runs for 500 ms. invalidate leads to
        // computeScroll, which applies each step.
        scroller.startScroll(scroller.getFinalX(), getScrollY(), i, top, 500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Progress keeps following the animated position everywhere except the fully open
            // position, where the spinner takes over.
            if (scroller.getCurrY() != -panelHeight) {
                progressView.updateLoadingState(-scroller.getCurrY());
            }
            if (scroller.getCurrY() == -panelHeight) {
                state = STATE_OPENED;
                // onOpened fires only while the panel holds just its original child and the
                // spinner is still stopped. startSpinning right after clears stopped, so later
                // frames at this position do not notify again.
                if (listener != null
                        && ((RelativeLayout) getChildAt(0)).getChildCount() == 1 && progressView.stopped) {
                    listener.onOpened();
                }
                progressView.startSpinning();
            }
            if (scroller.getCurrY() == 0) {
                progressView.stopSpinning();
                // Removes the view added by attachView, so the panel is back to a single child
                // before onClosed fires.
                if (((RelativeLayout) getChildAt(0)).getChildCount() > 1) {
                    ((RelativeLayout) getChildAt(0)).removeViewAt(1);
                }
                if (listener != null) {
                    listener.onClosed();
                }
            }
            // Keeps computeScroll being called until the scroller reports it has finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 添加子view
     *
     * @param view 子view
     */
    public void attachView(View view) {
        // Has no effect while idle. Otherwise it hides the spinner and adds the view to the panel,
        // where it becomes the extra child that computeScroll removes on close.
        if (state != STATE_IDLE) {
            progressView.setVisibility(View.INVISIBLE);
            if (view.getParent() != null) {
                ((RelativeLayout) getChildAt(0)).removeView(view);
            }
            ((RelativeLayout) getChildAt(0)).addView(view);
        }
    }

    /**
     * 动画加入view
     *
     * @param view view
     */
    public void animateEntrance(final View view) {
        com.nineoldandroids.animation.ObjectAnimator scaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f,
                1f});
        com.nineoldandroids.animation.ObjectAnimator scaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                view, "scaleY", new float[]{0.8f, 1f});
        com.nineoldandroids.animation.ObjectAnimator alphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view,
                "alpha", new float[]{0.0f, 1f});
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        // The fade-in runs at the same time as the scaling from 0.8 to 1 in both axes.
        animatorSet.setDuration(450);
        animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    /**
     * 设置监听
     *
     * @param listener listener
     */
    public void setListener(ShelfScrollListener listener) {
        this.listener = listener;
    }

    /**
     * 有没有移动
     *
     * @return 是否有移动
     */
    public boolean hasMoved() {
        // Set during drags when the grid is visible, or when the view is scrolled and not open;
        // cleared on ACTION_UP.
        return hasMoved;
    }

    /**
     * onOpened and onClosed are called from computeScroll when the animated scroll reaches the
     * open or closed position.
     */
    public interface ShelfScrollListener {
        void onOpened();

        void onClosed();
    }
}
