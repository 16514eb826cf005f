/*
 * Runs on the UI thread with the list a BookmarkLoader collected. An empty list shows the
 * fragment's empty view. Otherwise the list view is revealed and the bookmarks are appended to
 * myBookAdapter, which showBookmarks created before starting the loader.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import java.util.List;

 class BookmarkUpdater implements Runnable {
    final BookmarkLoader bookmarkLoader;
    final List bookmarks;

    BookmarkUpdater(BookmarkLoader bookLoader, List bookmarkList) {
        this.bookmarkLoader = bookLoader;
        this.bookmarks = bookmarkList;
    }

    @Override
    public void run() {
        if (bookmarks.size() == 0) {
            bookmarkLoader.fragment.showEmptyView();
        } else {
            bookmarkLoader.fragment.emptyView.setVisibility(View.GONE);
            bookmarkLoader.fragment.bookmarkList.setVisibility(View.VISIBLE);

            bookmarkLoader.fragment.myBookAdapter.addBookmarks(bookmarks);
        }

    }
}
