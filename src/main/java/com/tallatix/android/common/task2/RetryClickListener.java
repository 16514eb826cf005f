/*
 * Dialog button handler that closes the dialog and then calls the task's retry.
 */
package com.tallatix.android.common.task2;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    final BaseTask task;
    final MessageDialog dialog;

    RetryClickListener(BaseTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is closed first, so a retry that shows a new dialog does not stack it over
        // this one.
        dialog.cancel();

        task.retry();
        NBSEventTraceEngine.onClickEventExit();
    }
}
