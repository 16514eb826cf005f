/*
 * Holds its fragment for its whole life and hands every load-more event to
 * RankingListFragment.onLoadMore unchanged, adding no state or checks of its own.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;

/**
 * The ranking list's end was reached: the fragment asks for its next page.
 */
class RankingLoadMoreListener implements LoadMoreListener {
    final RankingListFragment fragment;

    RankingLoadMoreListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        fragment.onLoadMore(event);
    }
}
