/*
 * Gathers every bookmark of the fragment's book on a background thread and posts the result back
 * to the UI thread. It reads the book collection page by page through a BookmarkQuery built with
 * 50, advancing with query.next(). The whole run holds the fragment's lock, so concurrent loads do
 * not interleave. The collected list goes to a BookmarkUpdater run through runOnUiThread.
 */
package com.tallatix.android.view.listPage.bookmark;

import com.tallatix.android.common.application.ApplicationData;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;

 class BookmarkLoader implements Runnable {
    final BookmarkFragment fragment;

    BookmarkLoader(BookmarkFragment bookmarkFragment) {
        this.fragment = bookmarkFragment;
    }

    @Override
    public void run() {
        synchronized (fragment.lock) {
            final List<Bookmark> result = new ArrayList<Bookmark>();
            BookmarkQuery query = new BookmarkQuery(fragment.book, 50);
            List<Bookmark> thisPage;
            // The loop ends only on an empty page; each non-empty page is appended before the
            // query is advanced.
            do {
                thisPage = ApplicationData.instance.getBookCollection().bookmarks(query);
                if (thisPage.isEmpty()) {
                    break;
                }
                result.addAll(thisPage);
                query = query.next();
            } while (true);

            // Nothing is posted if the fragment has been detached and getActivity returns null.
            final Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new BookmarkUpdater(this,result));
        }
    }
}
