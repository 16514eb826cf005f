/*
 * A ViewGroup holding one content child whose horizontal scroll offset says which menu is
 * uncovered: a negative scrollX moves the content right over the left menu, and a positive one
 * moves it left over the secondary menu. Touches pass through onInterceptTouchEvent, which claims
 * a gesture only from an allowed start point and past the touch slop. onTouchEvent then drags the
 * offset within the menu widths read from SlidingMenu. On release it picks a page by fling speed
 * or by the halfway point. setCurrentItem animates to that page through the Scroller and
 * computeScroll, and every scrollTo reports the offset to the slide listener.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The content layer of a SlidingMenu. It scrolls sideways over the menus: page 0 shows the left
 * menu, page 1 the content and page 2 the right (secondary) menu.
 */
public class CustomViewAbove extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public interface OnSlideListener {
        /** offset: how far, in pixels, a menu is uncovered. */
        void onSlide(float offset);
    }

    private static final int MIN_FLING_VELOCITY = 400; // dips per second

    private final SlidingMenu menu;
    private final Scroller scroller;
    private final int touchSlop;
    private final int marginWidth;
    private View content;
    /**
     * Holds 0, 1 or 2. It starts at 1, so the content is shown until a menu is requested.
     */
    private int curItem = 1;
    private boolean enabled = true;
    private boolean dragging;
    private boolean maybeDrag;
    /**
     * downX and downY hold the touch-down point for the slop test. lastX is the x already applied
     * to the scroll, so each move scrolls only by its own delta.
     */
    private float downX, downY, lastX;
    private VelocityTracker velocityTracker;
    private OnPageChangeListener pageChangeListener;
    private OnSlideListener slideListener;

    public CustomViewAbove(Context context, SlidingMenu menu) {
        super(context);
        this.menu = menu;
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels, for example 96 px at density 2. It is the width of the edge strips that
        // can start a drag while the menu is closed.
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Only one content child is kept. measure and layout work on this reference, so a replaced
     * view is removed first.
     */
    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content);
    }

    public View getContent() {
        return content;
    }

    void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    void setSlidingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    int getCurrentItem() {
        return curItem;
    }

    /** Scroll position of the given page. */
    private int getDestScrollX(int page) {
        // The left menu needs a negative offset of its full width. For example, a width of 1080
        // and a behindOffset of 200 give a menu width of 880, so page 0 is -880 and page 2 is 880.
        // Page 2 is 0 when there is no secondary menu, because its width is then 0.
        if (page == 0) {
            return -menu.getMenuWidth();
        } else if (page == 2) {
            return menu.getSecondaryMenuWidth();
        }
        return 0;
    }

    void setCurrentItem(int item, boolean smooth) {
        // Page 2 exists only with a secondary menu; without one the request falls back to the
        // content page.
        if (item == 2 && menu.getSecondaryMenu() == null) {
            item = 1;
        }
        // Listeners hear of the new page while the old one is still current, so a closing
        // menu still reports showing.
        if (item != curItem && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
        curItem = item;
        int destX = getDestScrollX(item);
        // Before the first layout the width is 0, so the view jumps instead of animating; onLayout
        // later re-applies the page's offset.
        if (smooth && getWidth() > 0) {
            // startScroll takes a delta, not a target. Going from -880 back to 0 passes dx = 880
            // over 250 ms.
            scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 250);
            invalidate();
        } else {
            // Aborting stops any running animation, so computeScroll cannot drag the view back
            // toward an old target after the jump.
            scroller.abortAnimation();
            scrollTo(destX, 0);
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each frame moves to the Scroller's current point
        // and invalidates to ask for the next frame, until the Scroller finishes.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (slideListener != null) {
            // Every scroll reaches the listener, whether it comes from a drag, an animation or
            // layout. Math.abs makes the left and right menus report the same positive distance.
            slideListener.onSlide(Math.abs(x));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layer takes whatever size the parent offers, and the content is forced to exactly
        // that size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            // The content always sits at 0,0 at full size; only the scroll offset moves it on
            // screen.
            content.layout(0, 0, r - l, b - t);
        }
        // After a size change the menu width changes, so the layer snaps to the current page's new
        // offset, unless an animation is still running toward its own target.
        if (changed && scroller.isFinished()) {
            scrollTo(getDestScrollX(curItem), 0);
        }
    }

    /** With the menu closed, a drag starts only at the left or right margin. */
    private boolean canStartDrag(float x) {
        if (!enabled) {
            return false;
        }
        // Touch x is in unscrolled view coordinates. With scrollX -880 on a width of 1080, the
        // test is x >= 880 and x < 1960, which matches the 200 px of content still on screen.
        if (curItem != 1) {
            // With a menu open, only touches on the uncovered content belong to this layer.
            return x >= -getScrollX() && x < getWidth() - getScrollX();
        }
        // With the menu closed, for example width 1080 and margin 96, a drag starts at x < 96, or
        // at x > 984 only when a secondary menu exists.
        return x < marginWidth || (menu.getSecondaryMenu() != null && x > getWidth() - marginWidth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer index bits, so secondary pointer events fall to the
        // default branch.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Each gesture starts with no drag claimed.
                dragging = false;
                maybeDrag = canStartDrag(downX);
                // A touch on the uncovered content of an open menu belongs to this layer.
                return maybeDrag && curItem != 1;
            case MotionEvent.ACTION_MOVE:
                // The gesture is stolen only after a mostly horizontal move past the slop, so
                // vertical scrolling in the content still reaches the child.
                if (maybeDrag && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Resetting lastX makes the first drag step start here, so the content
                        // does not jump by the slop distance.
                        lastX = ev.getX();
                        menu.manageLayers(View.LAYER_TYPE_HARDWARE);
                    }
                }
                // Returning true takes the rest of the gesture from the child and sends it to
                // onTouchEvent.
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events of a gesture that did not start in an allowed area are refused. A DOWN that
        // reaches here, because no child took it, is checked again.
        if (!maybeDrag && (ev.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The tracker is obtained on the first event and recycled at UP or CANCEL, so a new one is
        // made for each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                maybeDrag = canStartDrag(downX);
                return maybeDrag;
            case MotionEvent.ACTION_MOVE:
                // Only the x slop is checked here, because the gesture already belongs to this
                // layer.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    menu.manageLayers(View.LAYER_TYPE_HARDWARE);
                }
                if (dragging) {
                    // A finger moving right gives a positive delta, which lowers scrollX and pulls
                    // the content right over the left menu.
                    int x = getScrollX() - (int) (ev.getX() - lastX);
                    int min = getDestScrollX(0);
                    int max = menu.getSecondaryMenu() != null ? getDestScrollX(2) : 0;
                    // The offset is clamped to the pages' bounds. For example, -1000 becomes -880
                    // when the menu is 880 wide, and any positive value becomes 0 without a
                    // secondary menu.
                    scrollTo(Math.max(min, Math.min(max, x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // computeCurrentVelocity(1000) gives pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // The threshold in pixels per second: at density 3, 400 dp/s is 1200 px/s.
                    float minFling = MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density;
                    int scrollX = getScrollX();
                    int target;
                    // A fast fling picks its page by direction, not by distance. At -1500 px/s
                    // with scrollX -300 the target is 1 and the left menu closes. At the same
                    // speed with scrollX 100 the target is 2, which setCurrentItem turns into 1 if
                    // there is no secondary menu.
                    if (Math.abs(velocity) > minFling) {
                        // A fling to the right uncovers the left menu or closes the right one.
                        target = velocity > 0 ? (scrollX > 0 ? 1 : 0) : (scrollX < 0 ? 1 : 2);
                    } else if (scrollX < 0) {
                        // Slow release uses the halfway rule: with a menu width of 880, scrollX
                        // -500 gives 500 > 440, so the menu opens; scrollX -400 gives 400 > 440,
                        // which is false, so it closes.
                        target = -scrollX > menu.getMenuWidth() / 2 ? 0 : 1;
                    } else {
                        // Without a secondary menu both scrollX and the width are 0 here, so 0 > 0
                        // is false and the content page is chosen.
                        target = scrollX > menu.getSecondaryMenuWidth() / 2 ? 2 : 1;
                    }
                    setCurrentItem(target, true);
                    // Once the content is released, the hardware layers used during the drag are
                    // set back to none.
                    menu.manageLayers(View.LAYER_TYPE_NONE);
                } else if (curItem != 1) {
                    // A tap on the content of an open menu closes the menu.
                    setCurrentItem(1, true);
                }
                // Gesture state is cleared, so the next DOWN starts from scratch.
                dragging = false;
                maybeDrag = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
