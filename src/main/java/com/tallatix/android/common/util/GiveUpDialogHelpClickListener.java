/*
 * Shares the AtomicBoolean with GiveUpExitDialog, which reads it when the prompt is dismissed.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.dialog.BaseDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * "Go to the tasks" in the give-up prompt: the task is not given up, so the prompt closes without
 * leaving the screen and the task list opens.
 */
@NBSInstrumented
final class GiveUpDialogHelpClickListener implements View.OnClickListener {
    final AtomicBoolean giveUp;
    final BaseDialog dialog;
    final Activity activity;

    GiveUpDialogHelpClickListener(AtomicBoolean giveUp, BaseDialog dialog, Activity activity) {
        this.giveUp = giveUp;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag must be cleared before dismiss, because GiveUpExitDialog.dismiss finishes the
        // activity while the flag is still true. Clearing it afterwards would close the screen
        // that showed the prompt even though the task list is opened from it.
        this.giveUp.set(false);
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, TaskActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
