/*
 * Handles the move-to folder list. Tapping a folder moves the selected books into it, closes the
 * move-to, sheet and book dialogs, and clears the selection. onSelectionChanged instead logs the
 * new-folder event and opens the create-folder dialog.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.adapter.EmptyItemActionListener;
import com.tallatix.fenshu.R;

import java.util.List;

class FolderPickListener extends EmptyItemActionListener {

    final BookshelfDialogs owner;
    /**
     * Raw list whose items are cast to BookShelfFolderInfo; adapter positions index straight into
     * it, so it has to be the list the dialog displays.
     */
    final List folderList;
    final Activity activity;

    FolderPickListener(BookshelfDialogs owner, List folderList, Activity activity) {
        this.owner = owner;
        this.folderList = folderList;
        this.activity = activity;
    }

    @Override
    public void onFolderClick(int position) {
        BookShelfFolderInfo info = (BookShelfFolderInfo) folderList.get(position);
        owner.shelfController.moveSelectedToFolder(info);
        owner.dismissMoveToDialog();
        owner.closeBottomSheet();
        owner.dismissBookDialog();
        owner.shelfController.clearSelection(false);
        ToolUtils.showToast(activity.getString(R.string.move_folder_success), true);
    }

    @Override
    public void onSelectionChanged(int position) {
        // The base implementation still runs before the create-folder dialog opens.
        super.onSelectionChanged(position);
        EventTracker.trackEvent("bookshelf_suspend_edit_move_new");
        owner.showCreateFolderDialog(activity);
    }
}
