/*
 * Implementations load the next page and then call loadMoreFinish on event.container; the
 * container counts as loading until they do.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * Told by a LoadMoreListViewContainer when its list reaches the end and more data may follow.
 */
public interface LoadMoreListener {
    void onLoadMore(LoadMoreEvent event);
}
