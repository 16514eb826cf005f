/*
 * On each dismissal of the dialog, shows the bottom bar again unless a click handler has cleared
 * restoreOnDismiss. The flag is only read here and never reset.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final BatchDownloadActivity activity;

    DialogDismissListener(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.restoreOnDismiss) {
            activity.setBottomBarVisible(true);
        }
    }
}
