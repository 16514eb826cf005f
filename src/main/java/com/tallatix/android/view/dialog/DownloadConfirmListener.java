/*
 * Confirm-button handler for FontDownloadDialog that runs the caller's MobileConfirmCallback and
 * then dismisses the dialog's networkDialog.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.service.DownloadFileServer;

@NBSInstrumented
class DownloadConfirmListener implements View.OnClickListener {
    final FontDownloadDialog dialog;
    final DownloadFileServer.MobileConfirmCallback callback;

    DownloadConfirmListener(FontDownloadDialog dialog, DownloadFileServer.MobileConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The callback runs before the dismiss, so it executes while networkDialog is still on
        // screen.
        callback.onConfirm();
        dialog.networkDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
