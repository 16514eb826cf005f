/*
 * Handles taps and long presses on books inside a folder sheet, turning an adapter position into a
 * BookInfo through the folder's own book list. Outside edit mode a tap hides the sheet and opens
 * the book; inside edit mode it toggles that book's selection. A long press leaves edit mode and
 * opens the per-book dialog.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.android.view.homepage.adapter.EmptyItemActionListener;

class BookItemListener extends EmptyItemActionListener {

    final BookshelfDialogs owner;
    final BookShelfFolderInfo folderInfo;
    final View anchorView;
    final BookShelfAdapter adapter;

    BookItemListener(BookshelfDialogs owner, BookShelfFolderInfo folderInfo, View anchorView, BookShelfAdapter adapter) {
        this.owner = owner;
        this.folderInfo = folderInfo;
        this.anchorView = anchorView;
        this.adapter = adapter;
    }

    @Override
    public void onBookClick(int position) {
        BookInfo info = folderInfo.getBookInfos().get(position);
        if (!owner.shelfController.isEditMode()) {
            owner.closeSheetWhileEditing();
            owner.hideBottomSheet();
            // The book opens 300 ms later, after the sheet has begun hiding; posting through
            // anchorView queues DelayedBookOpener on the UI thread.
            anchorView.postDelayed(new DelayedBookOpener(this, info), 300L);
        } else {
            // The select-all label, delete button and list are all refreshed so they match the
            // toggled selection.
            owner.shelfController.toggleBookSelection(info, false);
            owner.updateSelectAllText(folderInfo);
            owner.refreshDeleteButton();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBookLongClick(int position) {
        super.onBookLongClick(position);
        BookInfo info = folderInfo.getBookInfos().get(position);
        owner.shelfController.exitEditMode();
        owner.updateSelectAllText(folderInfo);
        adapter.notifyDataSetChanged();
        owner.showBookEditDialog(owner.shelfController.getHomeView().getMainActivity(), info);
    }
}
