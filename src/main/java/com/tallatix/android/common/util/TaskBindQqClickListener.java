/*
 * Click handler for a TaskActivity dialog. It starts the Qq path through
 * AppDialogHelper.loginAccount with the source "bind", then dismisses the BaseDialog.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class TaskBindQqClickListener implements android.view.View.OnClickListener {
    final TaskActivity activity;
    final BaseDialog dialog;

    TaskBindQqClickListener(TaskActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The call runs before dismiss, so the dialog is still up when the login path starts.
        AppDialogHelper.loginAccount(this.activity, "bind");
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
