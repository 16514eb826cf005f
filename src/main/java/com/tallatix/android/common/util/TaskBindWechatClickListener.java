/*
 * Click handler for a TaskActivity dialog. It starts the wechat path through
 * AppDialogHelper.loginAccountWithCallback with the source "bind", then dismisses the BaseDialog.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class TaskBindWechatClickListener implements android.view.View.OnClickListener {
    final TaskActivity activity;
    final BaseDialog dialog;

    TaskBindWechatClickListener(TaskActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This call runs before dismiss, so the dialog is still showing when the call is made.
        AppDialogHelper.loginAccountWithCallback(this.activity, "bind");
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
