/*
 * Turns GestureDetector callbacks into actions on a HorizontalListView. Down and fling are passed
 * straight to the list. Scroll distance is added to the list's scrollOffset, and a layout is then
 * requested. Taps and long presses are matched to the child view under the finger. Child index i
 * maps to adapter position leftViewIndex + 1 + i, so leftViewIndex must stay one less than the
 * position of the first child shown.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义listview手势
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    public boolean onDown(MotionEvent e) {
        return this.listView.handleDown(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.handleFling(e1, e2, velocityX, velocityY);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.listView) {
            // Locked on the list object so this update does not interleave with other code that
            // synchronizes on the same list. distanceX is the previous x minus the current x, so
            // it is positive when the finger moves left.
            this.listView.scrollOffset += (int) distanceX;
        }
        // Asks for a layout pass so the list can place its children again with the updated offset.
        this.listView.requestLayout();
        return true;
    }

    public void onLongPress(MotionEvent e) {
        int childCount = this.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.listView.getChildAt(i);
            if (isTouchOnView(e, child)) {
                if (this.listView.onItemLongClickListener != null) {
                    // With child index 2 and leftViewIndex 4 the reported position is 7. The loop
                    // stops at the first child hit, whether or not a listener is set.
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
                    return;
                }
                return;
            }
        }
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;
        while (i < this.listView.getChildCount()) {
            View child = this.listView.getChildAt(i);
            if (isTouchOnView(e, child)) {
                if (this.listView.onItemClickListener != null) {
                    // The click and selected listeners both get the same position and id. The tap
                    // counts as consumed even when no child was hit.
                    this.listView.onItemClickListener.onItemClick(this.listView, child, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId((this.listView.leftViewIndex + 1) + i));
                }
                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId((this.listView.leftViewIndex + 1) + i));
                }
                break;
            } else {
                i++;
            }
        }
        return true;
    }

    private boolean isTouchOnView(MotionEvent m, View v) {
        Rect r = new Rect();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Screen coordinates are used on both sides, so the test holds even though the child sits
        // at an offset inside the list.
        r.set(x, y, x + v.getWidth(), y + v.getHeight());
        return r.contains((int) m.getRawX(), (int) m.getRawY());
    }
}
