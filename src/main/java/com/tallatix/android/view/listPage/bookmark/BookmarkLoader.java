package com.tallatix.android.view.listPage.bookmark;

import com.tallatix.android.common.application.ApplicationData;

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
        // Pages of 50 are read until an empty page comes back, so the whole set is gathered before
        // the UI is touched.
        synchronized (fragment.lock) {
            final List<Bookmark> result = new ArrayList<Bookmark>();
            BookmarkQuery query = new BookmarkQuery(fragment.book, 50);
            List<Bookmark> thisPage;
            do {
                thisPage = ApplicationData.instance.getBookCollection().bookmarks(query);
                if (thisPage.isEmpty()) {
                    break;
                }
                result.addAll(thisPage);
                query = query.next();
            } while (true);

            // Throws if the fragment has been detached and getActivity returns null.
            fragment.getActivity().runOnUiThread(new BookmarkUpdater(this,result));
        }
    }
}
