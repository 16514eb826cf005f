/*
 * Click handler for a message dialog that cancels the dialog and then starts TaskActivity, using
 * the stored activity both as the Intent's context and to launch it. NBSEventTraceEngine enter and
 * exit calls bracket the click, and the dialog and activity are fixed at construction.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
final class TaskActivityClickListener implements View.OnClickListener {
    final MessageDialog		dialog;
    final Activity			activity;

    TaskActivityClickListener(MessageDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        activity.startActivity(new Intent(activity, TaskActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
