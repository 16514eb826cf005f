/*
 * Relays AbsListView scroll callbacks to the ObservableListView's own onScrollListener when one is
 * set, and after each scroll update also calls notifyScrolled on that list.
 */
package com.tallatix.android.view.customControls;

import android.widget.AbsListView;

/**
 * Listview 滚动监听器 
 */
class ObservableListViewScrollListener implements AbsListView.OnScrollListener {
    final ObservableListView listView;

    ObservableListViewScrollListener(ObservableListView observableListView) {
        this.listView = observableListView;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.onScrollListener != null) {
            this.listView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.listView.onScrollListener != null) {
            this.listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Runs even when no outer listener is set, so the list hears of every scroll position
        // change.
        this.listView.notifyScrolled();
    }
}
