/*
 * Dismiss listener that sets the shared static flag TDMainActivity.updateDialogDismissed to true
 * whenever the dialog it is attached to goes away.
 */
package com.tallatix.android.common.account;

import android.content.DialogInterface;

import com.tallatix.android.view.TDMainActivity;

class MainDismissListener implements android.content.DialogInterface.OnDismissListener {

    final UpdateManager manager;

    MainDismissListener(UpdateManager updatemanager) {
        manager = updatemanager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
		TDMainActivity.updateDialogDismissed = true;
    }
}
