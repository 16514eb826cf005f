/*
 * Main-thread finish of a deletion that hides the loading dialog, leaves edit mode, closes the
 * book dialog and shows the success toast.
 */
package com.tallatix.android.view.homepage.popup;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class DeleteDoneTask implements Runnable {

    final DeleteTask owner;

    DeleteDoneTask(DeleteTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToolUtils.dismissLoadingDialog();
        owner.owner.owner.shelfController.exitEditMode();
        // The null check lets this run whether or not the owner ever set a bookDialog.
        if (owner.owner.owner.bookDialog != null) {
            owner.owner.owner.bookDialog.dismiss();
        }
        ToolUtils.showToastResourceDefault(R.string.book_favorites_delete_success, true);
    }
}
