/*
 * Handles taps on the update dialog's close icon. For a forced update it calls
 * AppDialogHelper.closeAllDialogs with the dialog's activity; otherwise it dismisses only this
 * dialog. The click is wrapped in NBS trace enter and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;

@NBSInstrumented
class UpdateDialogCloseListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialogCloseListener(UpdateDialog updateDialog) {
        dialog = updateDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (dialog.forceUpdate) {
            AppDialogHelper.closeAllDialogs(dialog.activity);
        } else {
            dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
