/*
 * Empties a BookmarkListAdapter's bookmark list and tells the list view to redraw. clearBookmarks
 * hands it to the UI thread.
 */
package com.tallatix.android.view.listPage.adapter;

class ClearBookmarksRunnable implements Runnable {
    final BookmarkListAdapter adapter;

    ClearBookmarksRunnable(BookmarkListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void run() {
        this.adapter.bookmarks.clear();
        this.adapter.notifyDataSetChanged();
    }
}
