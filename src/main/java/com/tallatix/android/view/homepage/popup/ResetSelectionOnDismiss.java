/*
 * When the dialog it is attached to is dismissed, it deselects the top-level books through the
 * shelf controller.
 */
package com.tallatix.android.view.homepage.popup;

import android.content.DialogInterface;

class ResetSelectionOnDismiss implements DialogInterface.OnDismissListener {

    final BookshelfDialogs owner;

    ResetSelectionOnDismiss(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.shelfController.deselectTopLevelBooks(false);
    }
}
