/*
 * BookmarkFragment.showBookmarks passes this delete callback to BookMarkAdapter. It keeps the
 * fragment, but onDelete uses neither the fragment nor the position.
 */
package com.tallatix.android.view.listPage.bookmark;

import com.tallatix.android.view.listPage.adapter.BookMarkAdapter;

/**
 * 书签适配器的删除回调,不做任何处理
 */
 class BookmarkAdapterListener implements BookMarkAdapter.DeleteCallback {
    final BookmarkFragment fragment;

    BookmarkAdapterListener(BookmarkFragment bookmarkFragment) {
        fragment = bookmarkFragment;
    }

    @Override
    public void onDelete(int position) {
    }
}
