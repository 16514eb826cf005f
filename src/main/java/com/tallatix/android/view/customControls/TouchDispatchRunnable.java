/*
 * Deferred task that sends the captured MotionEvent to the captured ViewGroup when run. The event
 * must not be recycled before the task runs.
 */
package com.tallatix.android.view.customControls;

import android.view.MotionEvent;
import android.view.ViewGroup;

class TouchDispatchRunnable implements Runnable {
    final ObservableListView listView;
    final ViewGroup group;
    final MotionEvent event;

    TouchDispatchRunnable(ObservableListView view, ViewGroup group, MotionEvent event) {
        this.listView = view;
        this.group = group;
        this.event = event;
    }

    @Override
    public void run() {
        group.dispatchTouchEvent(event);
    }
}
