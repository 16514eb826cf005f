/*
 * A ViewPager that takes every touch from its children, tracks the swipe direction with a gesture
 * detector, and decides on each down or move whether the parent may steal the gesture. The gesture
 * detector's scroll callback writes the shared isForward flag, and onTouchEvent reads it. While
 * the last swipe was forward and the pager is on its last page, or has no adapter, the parent is
 * allowed to intercept. Otherwise the pager keeps the gesture. An up that never moved past the
 * touch slop goes to the OnSpreadListener instead of to ViewPager.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that reports taps without movement to a listener and lets the parent
 * take over touch events when swiping forward on the last page.
 */
public class SpreadViewPager extends ViewPager {

    /**
     * Replaced in init by the scaled slop of the device; it is the distance that separates a tap
     * from a drag.
     */
    private int touchSlop = 0;

    private OnSpreadListener listener;

    /**
     * Starts true, so before any scroll the last page already lets the parent intercept.
     */
    private boolean isForward = true;

    /**
     * Horizontal travel in pixels since the first touch needed to flip isForward. With
     * minDistanceX at 0, any nonzero per-step distance is enough.
     */
    private int minSwipeDistance = 10;
    private int minDistanceX = 0;

    private GestureDetector gestureDetector;


    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Finger moving left sets forward: e1.x 300, e2.x 280 gives 20 > 10. Travel between
            // -10 and 10 leaves the flag unchanged.
            if (e1.getX() - e2.getX() > minSwipeDistance && Math.abs(distanceX) > minDistanceX) {
                isForward = true;
            } else if (e2.getX() - e1.getX() > minSwipeDistance && Math.abs(distanceX) > minDistanceX) {
                isForward = false;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);

        }
    }

    public SpreadViewPager(Context context) {
        super(context);
        init(context);
    }

    public SpreadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context con) {
        final ViewConfiguration conf = ViewConfiguration.get(con);
        touchSlop = conf.getScaledTouchSlop();

        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the detector reports the event handled, it is turned into a cancel before ViewPager
        // sees it.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Intercepting every event sends all touches to this view's onTouchEvent, so child views
        // never receive them.
        return true;
    }

    private int downX;
    private int downY;
    private boolean hasMoved;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        boolean ret = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            hasMoved = false;
            if (isForward){
                // With an adapter of count 0, currentItem 0 is compared against -1, so the parent
                // stays blocked.
                if (getAdapter() == null || getCurrentItem() == getAdapter().getCount() - 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if ((event.getAction() == MotionEvent.ACTION_MOVE)) {
            // Once movement exceeds the slop on either axis, hasMoved stays true until the next
            // down.
            if (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop) {
                hasMoved = true;
            }
            if (isForward){
                if (getAdapter() == null || getCurrentItem() == (getAdapter().getCount() - 1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // A still tap is consumed here and never reaches ViewPager. Every other event, including a
        // moved up, goes to the normal paging logic.
        if (event.getAction() == MotionEvent.ACTION_UP && !hasMoved) {
            fireSpread();
        } else {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    /**
     * Notifies the listener of a tap without movement.
     */
    public void fireSpread() {
        if (listener != null) {
            listener.onSpread();
        }
    }

    /**
     * set onSpreadListener Listener of SpreadViewPager.
     */
    public interface OnSpreadListener {
        void onSpread();
    }

    public void setListener(OnSpreadListener listener) {
        this.listener = listener;
    }

}
