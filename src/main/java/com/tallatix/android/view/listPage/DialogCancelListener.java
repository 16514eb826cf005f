/*
 * When the dialog is cancelled, it finishes the activity reached through the given cancel handler.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BatchDownloadActivity.CancelHandler owner;

    DialogCancelListener(BatchDownloadActivity.CancelHandler cancelhandler) {
        owner = cancelhandler;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        owner.activity.finish();
    }

}
