/*
 * Merges a list of bookmarks into a BookmarkListAdapter's sorted list and then redraws it.
 * BookmarkListAdapter.addBookmarks hands it to the UI thread.
 */
package com.tallatix.android.view.listPage.adapter;

import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

class AddBookmarksRunnable implements Runnable {
    final BookmarkListAdapter adapter;
    final List bookmarks;

    AddBookmarksRunnable(BookmarkListAdapter adapter, List list) {
        super();
        this.adapter = adapter;
        this.bookmarks = list;
    }

    public void run() {
        // Locks the synchronized list itself so that each search and insert happens as one step.
        // notifyDataSetChanged runs only after the lock is released.
        synchronized (this.adapter.bookmarks) {
            // Insert each bookmark at its sorted position, skipping ones already present
            for(Bookmark item : (List<Bookmark>) this.bookmarks) {
                int index = Collections.binarySearch(this.adapter.bookmarks, item, this.adapter.timeComparator);
                // binarySearch returns minus the insertion point minus one when the item is
                // absent, so -index - 1 recovers the slot; for example, -3 gives slot 2. Inserting
                // only at that slot keeps the list in timeComparator order, which the next
                // binarySearch depends on.
                if (index < 0) {
                        this.adapter.bookmarks.add(-index - 1, item);
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
