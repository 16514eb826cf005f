/*
 * Decides whether the folder sheet may hide, and commits an in-progress rename when it may not.
 * With the name editor gone, the sheet hides and the home view is told the folder sheet is closed.
 * Otherwise the hide is refused and the editor is swapped back to the label. A changed name that
 * no other folder uses is saved to both the folder and the controller. RenameClickListener
 * prepares the editor and pendingName that this class reads.
 */
package com.tallatix.android.view.homepage.popup;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.homepage.widget.BottomSheetLayout;
import com.tallatix.fenshu.R;

class FolderRenameAction implements BottomSheetLayout.SheetListener {

    final BookshelfDialogs owner;
    final String originalName;
    final BookShelfFolderInfo folderInfo;

    FolderRenameAction(BookshelfDialogs owner, String originalName, BookShelfFolderInfo folderInfo) {
        this.owner = owner;
        this.originalName = originalName;
        this.folderInfo = folderInfo;
    }

    @Override
    public boolean canHide() {
        if (owner.editBookName.getVisibility() == View.GONE) {
            owner.shelfController.getHomeView().setFolderSheetShown(false);
            return true;
        }

        // While the name is being edited, hiding the sheet commits the edit instead
        String text = owner.editBookName.getText().toString().trim();
        // Example: the original name is "Novels" and the user typed " Fiction ", which trims to
        // "Fiction". The label shows "Fiction", and if no folder has that name, the folder object
        // and the controller are both renamed. Typing "Novels" again changes only the label.
        if (!TextUtils.isEmpty(text)) {
            owner.bookNameText.setText(text);
            owner.editBookName.setVisibility(View.GONE);
            owner.clearIcon.setVisibility(View.GONE);
            owner.bookNameText.setVisibility(View.VISIBLE);

            String newName = text;
            if (!newName.equals(originalName)) {
                if (!owner.shelfController.hasFolderNamed(newName)) {
                    folderInfo.setFolderName(text);
                    owner.shelfController.renameFolder(folderInfo.getFolderId(), newName);
                } else {
                    ToolUtils.showToast("重命名失败，分类名已存在！", false);
                }
            }
            return false;
        }

        // Empty editor text restores the name saved when editing began, rather than committing
        // anything.
        if (!TextUtils.isEmpty(owner.pendingName)) {
            owner.bookNameText.setText(owner.pendingName);
            owner.editBookName.setVisibility(View.GONE);
            owner.clearIcon.setVisibility(View.GONE);
            owner.bookNameText.setVisibility(View.VISIBLE);
            return false;
        }

        // If both texts are empty, only a toast appears; the editor stays visible and the sheet
        // stays open.
        ToolUtils.showToastResourceDefault(R.string.menu_create_floder_tip, false);
        return false;
    }

    @Override
    public void onOverlayClick() {
    }
}
