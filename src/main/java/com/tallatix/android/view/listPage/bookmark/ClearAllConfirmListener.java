/*
 * Confirm button of the clear-all dialog. It closes the dialog, deletes the current book's
 * bookmarks from whichever store the owner fragment reads, reloads the list and shows a success
 * toast. It reaches the fragment through the ClearAllDialogListener that created it.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

@NBSInstrumented
class ClearAllConfirmListener implements View.OnClickListener {

    final BottomDialog dialog;
    final ClearAllDialogListener parent;

    ClearAllConfirmListener(ClearAllDialogListener parent,BottomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        BookMarkDao bookMarkDao = new BookMarkDao();
        // In the my-book case, each bookmark the adapter holds is deleted one at a time through
        // the book collection, and then clearBookmarks() is called on the adapter. An empty list
        // simply skips the loop.
        if (parent.owner.fromMyBook) {
            List<Bookmark> bookmarks = parent.owner.myBookAdapter.getBookmarks();
            for (int i = 0; i < bookmarks.size(); i++) {
                Bookmark bookmark = bookmarks.get(i);
                ApplicationData.instance.getBookCollection().deleteBookmark(bookmark);
            }
            parent.owner.myBookAdapter.clearBookmarks();

        } else {
            // Otherwise a single DAO call removes every row stored for the fragment's bookId. When
            // fromBookActivity is set, the reader's instance is told to refresh.
            bookMarkDao.deleteBookMarksByBookId(parent.owner.bookId);
            if (parent.owner.fromBookActivity)
                BookActivity.getInstance().refreshBookmarks(true);
        }
        // The reload runs after either branch, so the list is rebuilt only once the deletion has
        // finished.
        parent.owner.loadBookmarks();// 更新列表
        ToolUtils.showToast(parent.owner.getActivity().getString(R.string.bookmark_delete_success), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
