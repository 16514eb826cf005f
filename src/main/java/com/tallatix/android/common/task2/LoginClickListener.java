/*
 * Dialog button handler that closes the dialog, opens LoginActivity from the task's host, and
 * finishes the host when the task's finishHost flag is set.
 */
package com.tallatix.android.common.task2;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class LoginClickListener implements View.OnClickListener {
    final BaseTask task;
    final MessageDialog dialog;

    LoginClickListener(BaseTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        Intent intent = new Intent(task.host, LoginActivity.class);
        // The login screen is started before finish is called, so the host is still a valid
        // context for startActivity.
        task.host.startActivity(intent);
        if (task.finishHost)
            task.host.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
