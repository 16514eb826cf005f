/*
 * A ViewPager hosted in a TDMainActivity, with three named positions, a tracked current position,
 * a last-move direction and gates that block paging. The start page is read from preference key
 * themainposition and kept as savedPosition, while currentPosition changes only through
 * setCurrentPosition. Interception and touch handling are refused when swiping is disabled, the
 * activity reports paging locked, or swipeLocked is set; interception is also refused when the
 * activity reports touch locked. The context must be a TDMainActivity because both constructors
 * cast it.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.TDMainActivity;

public class TDMainRootViewPager extends ViewPager {

    /**
     * Page indexes. POSITION_MIDDLE and POSITION_RIGHT alias the second and third pages and also
     * serve as scrollDirection values.
     */
    public final static int POSITION_FIRST = 0;
    public final static int POSITION_SECOND = 1;
    public final static int POSITION_THIRD = 2;
    public final static int POSITION_DEFAULT = POSITION_FIRST;
    private final static int POSITION_MIDDLE = POSITION_SECOND;
    private final static int POSITION_RIGHT = POSITION_THIRD;
    private TDMainActivity mainActivity;
    //主界面默认Page
    private int savedPosition = PreferenceUtils.getAppFlagInt(
            "themainposition", POSITION_DEFAULT);//记录之前页面的位置
    /**
     * Starts equal to the saved page and changes only through setCurrentPosition; nothing in this
     * class updates it when the page changes.
     */
    private int currentPosition = savedPosition;//记录当前页面的位置
    /**
     * 0 after resetScrollDirection, POSITION_MIDDLE (1) after a leftward finger move, and
     * POSITION_RIGHT (2) after a rightward one.
     */
    private int scrollDirection = 0;
    private int screenWidth;
    private int lastX;
    /**
     * Set by setSwipeLocked and cleared by onInterceptTouchEvent on UP or CANCEL, so it lasts for
     * the current gesture only.
     */
    private boolean swipeLocked = false;
    private boolean swipeEnabled = true;//是否可以滑动

    public TDMainRootViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        mainActivity = (TDMainActivity) context;
        initScreenWidth();
    }

    public TDMainRootViewPager(Context context) {
        super(context);
        mainActivity = (TDMainActivity) context;
        initScreenWidth();
    }

    private void initScreenWidth() {
        screenWidth = ToolUtils.getScreenWidth();
    }

    /**
     * 正在展示第一页
     */
    public boolean isPositionFirst() {
        return currentPosition == POSITION_DEFAULT;
    }

    /**
     * 正在展示第二页
     */
    public boolean isPositionSecond() {
        return currentPosition == POSITION_MIDDLE;
    }

    /**
     * 正在展示第三页
     */
    public boolean isPositionThird() {
        return currentPosition == POSITION_RIGHT;
    }

    /**
     * 当前展示第几页
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * 默认页
     */
    public int getSavedPosition() {
        return savedPosition;
    }

    public void resetScrollDirection() {
        this.scrollDirection = 0;
    }

    /**
     * 滑动方向
     */
    public int getScrollDirection() {
        return scrollDirection;
    }

    /**
     * 是否锁定
     */
    public void setSwipeLocked(boolean locked) {
        swipeLocked = locked;
    }

    /**
     * 是否能滑动
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        try {
            int x = (int) paramMotionEvent.getX();
            switch (paramMotionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Example: lastX 300 and x 280 give deltaX -20 and direction 1. A zero delta
                    // keeps the previous direction.
                    int deltaX = x - lastX;
                    if (deltaX < 0) {
                        scrollDirection = POSITION_MIDDLE;
                    } else if (deltaX > 0) {
                        scrollDirection = POSITION_RIGHT;
                    }
                    break;
                default:
                    break;
            }
            lastX = x;
            return super.dispatchTouchEvent(paramMotionEvent);
        } catch (Exception e) {
        }
        // Reached only when the super call throws; the exception is dropped and the event is
        // reported as handled.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        // Returning false here leaves the whole gesture with the child views.
        if (!swipeEnabled || mainActivity.isPagingLocked() || mainActivity.isTouchLocked())
            return result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A lock set mid-gesture stops interception of later moves; UP or CANCEL clears it
                // for the next gesture.
                if (swipeLocked) {
                    return result;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                swipeLocked = false;
                break;
        }
        result = super.onInterceptTouchEvent(event);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returns false when swiping is disabled, paging is locked or swipeLocked is set, and
            // also when ViewPager throws.
            if (!swipeEnabled || mainActivity.isPagingLocked() || swipeLocked) {
                return false;
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    public static interface OnSwipeListener {
        public void onSwipe(float startX, float currentX);
    }
}
