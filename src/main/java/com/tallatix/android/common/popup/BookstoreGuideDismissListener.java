/*
 * On any dismissal of the bookstore guide, stores the flag that marks the guide as shown, then
 * reports onCancel() to the owning task's errorCallback.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

import com.tallatix.android.common.util.PreferenceUtils;

class BookstoreGuideDismissListener implements DialogInterface.OnDismissListener {
    final BookstoreGuideDialog owner;

    BookstoreGuideDismissListener(BookstoreGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PreferenceUtils.setAppFlagBoolean("isShowBookStoreGuide", true);
        this.owner.errorCallback.onCancel();
    }
}
