/*
 * Starts a reward claim for a growth task when its claim button is tapped. It holds the view
 * holder, task, list position and row view captured when bindButton created it. It hides the
 * button behind a spinner, sends the task id through TaskApi.addTask and hands the reply to a
 * GrowthTaskClaimCallback that reads these same fields.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.TaskApi;
import com.tallatix.android.model.json.TaskGet;

@NBSInstrumented
class GrowthTaskClaimClickListener implements View.OnClickListener {

    final com.tallatix.android.view.account.task.GrowthTaskFragment.TaskViewHolder holder;
    final com.tallatix.android.model.json.result.TaskData.Task task;
    /**
     * The adapter index at bind time, later handed to removeTask by the callback.
     */
    final int position;
    final View itemView;

    GrowthTaskClaimClickListener(com.tallatix.android.view.account.task.GrowthTaskFragment.TaskViewHolder taskviewholder,  com.tallatix.android.model.json.result.TaskData.Task task1, int i,View view) {
        holder = taskviewholder;
        task = task1;
        position = i;
        itemView = view;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Taps are ignored during a removal animation and within 500 ms of the last accepted tap.
        // Both paths still call exit.
        if(holder.fragment.animating) {
            NBSEventTraceEngine.onClickEventExit();
        } else if(holder.fragment.isClickThrottled()) {
            NBSEventTraceEngine.onClickEventExit();
        } else {
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The progress flag lets bindButton keep the spinner on if the row is rebound before
            // the reply arrives.
            task.setProgress(true);
            // A new TaskGet is built per tap; only its task id and response data type reach the
            // request.
            TaskGet taskget = new TaskGet();
            // The id is sent as a decimal string.
            taskget.setTaskid((new StringBuilder()).append("").append(task.getId()).toString());
            (new LoginPromptHelper()).buildRequest(taskget).create(TaskApi.class).addTask(taskget.getTaskid(), taskget.getResponseDataType()).enqueue(new GrowthTaskClaimCallback(this));
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
