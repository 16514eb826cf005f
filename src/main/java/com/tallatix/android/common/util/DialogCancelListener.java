/*
 * Forwards a dialog's cancel event to the cancel method of the object held in the holder's outer
 * field, so cancelling the dialog and calling that method have the same effect.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final DialogHelper.DialogHolder outer;

    DialogCancelListener(DialogHelper.DialogHolder holder) {
        this.outer = holder;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.outer.outer.cancel();
    }
}
