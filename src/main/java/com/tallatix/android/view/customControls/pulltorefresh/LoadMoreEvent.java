/*
 * Carries the asking container, so the handler can call loadMoreFinish on it.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

/**
 * A load-more request from a LoadMoreListViewContainer.
 */
public class LoadMoreEvent {
    public final LoadMoreListViewContainer container;

    LoadMoreEvent(LoadMoreListViewContainer container) {
        this.container = container;
    }
}
