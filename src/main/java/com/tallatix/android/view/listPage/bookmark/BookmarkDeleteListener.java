/*
 * Deletes one bookmark when the delete entry of a bookmark's long-press bottom dialog is tapped.
 * It closes that dialog, removes the bookmark at the stored position from one of two stores chosen
 * by the owner fragment's flags, and then has the fragment redraw its list.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

import org.geometerplus.fbreader.book.Bookmark;

@NBSInstrumented
class BookmarkDeleteListener implements View.OnClickListener {

    final BottomDialog dialog;
    final int position;
    final BookmarkFragment owner;

    /**
     * position indexes whichever list the owner is showing, so it must still match that list when
     * the click arrives.
     */
    BookmarkDeleteListener(BookmarkFragment owner, BottomDialog dialog, int pos) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("catalog_bookmark_holddown_delete");
        dialog.cancel();
        BookMarkDao bookMarkDao = new BookMarkDao();
        // With fromMyBook set, the bookmark is taken from the adapter, deleted through the
        // application's book collection, and the list is redrawn with showBookmarks(0, 0).
        // Otherwise the row's database id is deleted through the DAO, the list reloads, and
        // BookActivity's instance refreshes its bookmarks when fromBookActivity is set.
        if (owner.fromMyBook) {
            Bookmark bookmark = owner.myBookAdapter.getBookmark(position);
            ApplicationData.instance.getBookCollection().deleteBookmark(bookmark);
            owner.showBookmarks(0, 0);
        } else {
            bookMarkDao.deleteBookMark(owner.bookmarks.get(position).get_id());//从数据库里删除此书签
            owner.loadBookmarks();
            if (owner.fromBookActivity)
                BookActivity.getInstance().refreshBookmarks(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
