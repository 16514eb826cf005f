/*
 * Cancel listener that clears the shared AppDialogHelper.newUserDialog field. After that, the
 * free-reading handlers' null checks skip the cancelled dialog.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

final class NewUserDialogCancelListener implements DialogInterface.OnCancelListener {
    NewUserDialogCancelListener() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppDialogHelper.newUserDialog = null;
    }
}
