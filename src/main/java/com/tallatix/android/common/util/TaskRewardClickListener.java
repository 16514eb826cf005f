/*
 * Claim button for a task reward. On click it sets a claiming flag, shows a progress state and
 * sends a TaskGet for taskId through AccountTasks. A TaskRewardCallback reads and updates this
 * object's views, dialog and flag when the reply arrives. While the flag is true, further clicks
 * send nothing.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class TaskRewardClickListener implements android.view.View.OnClickListener {
    final Activity activity;
    /**
     * This is the only mutable field. onClick sets it, and TaskRewardCallback clears it only on
     * the no-reply and 203 paths.
     */
    boolean claiming;
    final View claimContainer;
    final TextView failureText;
    final View failureView;
    final ProgressBar progressBar;
    final String rewardName;
    final BaseDialog rewardDialog;
    final TextView statusText;
    final String taskId;

    TaskRewardClickListener(String taskId, TextView statusText, ProgressBar progressBar, View claimContainer, View failureView, TextView failureText, BaseDialog rewardDialog, Activity activity,
            String rewardName) {
        this.taskId = taskId;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.claimContainer = claimContainer;
        this.failureView = failureView;
        this.failureText = failureText;
        this.rewardDialog = rewardDialog;
        this.activity = activity;
        this.rewardName = rewardName;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!this.claiming) {
            // taskId must parse as an int, or Integer.valueOf throws NumberFormatException before
            // the flag is set. Only task 6 records an extra event; every other id skips straight
            // on.
            switch (Integer.valueOf(this.taskId).intValue()) {
                case 6:
                    EventTracker.trackEvent("reader_Reading30M_GetRewards");
                    break;
            }
            // The flag is set before the request is sent, so a second tap during the round trip
            // fails the check above and sends nothing.
            this.claiming = true;
            this.statusText.setText("领取中...");
            this.progressBar.setVisibility(View.VISIBLE);
            TaskGet taskGet = new TaskGet();
            taskGet.setTaskid(this.taskId);
            new AccountTasks().sendJsonRequestWithFlag(new TaskRewardCallback(this), taskGet, this.activity, "正在领取", false, true, false, true, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
