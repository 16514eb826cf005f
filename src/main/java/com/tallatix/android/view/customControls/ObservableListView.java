/*
 * Puts its own AbsListView scroll listener in place in the constructor. notifyScrolled turns the
 * list position into a pixel offset and hands it to every registered ScrollListener. Once a
 * container has been attached, it gets a copy of each downward move that arrives while the list is
 * at its top, posted to run after the current event.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that reports its scroll offset to ScrollListeners and, once it is at its top and
 * pulled further down, hands the touch on to the container it is attached to.
 */
public class ObservableListView extends ListView {

    public interface ScrollListener {
        void onScrollChanged(int scrollY);
    }

    AbsListView.OnScrollListener onScrollListener;
    private final List<ScrollListener> scrollListeners = new ArrayList<ScrollListener>();
    private ViewGroup container;
    private float lastY;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly because the override below only stores a listener, and going
        // through it would leave the list with none.
        super.setOnScrollListener(new ObservableListViewScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void addScrollListener(ScrollListener listener) {
        // A listener that is already present is not added again, so it is told only once per
        // scroll.
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void attachContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * The offset in pixels of the list's top, counted with the height of the first visible item.
     */
    public int getListScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Every row is taken to be as tall as the first visible one. Position 3, height 100 and
        // top -40 give 3*100+40 = 340. With no rows the result is 0.
        return getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    void notifyScrolled() {
        int scrollY = getListScrollY();
        // Iterates over a copy, so a listener may add or remove listeners from inside
        // onScrollChanged.
        for (ScrollListener listener : new ArrayList<ScrollListener>(scrollListeners)) {
            listener.onScrollChanged(scrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Later moves are compared with this starting point, not with the previous move.
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && container != null
                && ev.getY() > lastY && getListScrollY() == 0) {
            // The event is copied with obtain because the platform recycles the one passed here
            // after dispatch, which is before the posted runnable runs.
            post(new TouchDispatchRunnable(this, container, MotionEvent.obtain(ev)));
        }
        return super.onTouchEvent(ev);
    }
}
