/*
 * Whenever the bookshelf guide dialog is dismissed, by any route, reports onCancel() to the owning
 * task's inherited errorCallback.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

class BookshelfGuideDismissListener implements DialogInterface.OnDismissListener {
    final BookshelfGuideDialog owner;

    BookshelfGuideDismissListener(BookshelfGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.errorCallback.onCancel();
    }
}
