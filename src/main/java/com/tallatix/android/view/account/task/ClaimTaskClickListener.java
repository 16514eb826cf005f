/*
 * Handles a tap on a claimable task's button. The tap is ignored while the fragment's loading flag
 * is set or inside the click throttle window. Otherwise the button is swapped for a spinner, the
 * task is marked in progress and the claim request is sent. TaskClaimCallback gets the reply and
 * reads this listener's fields to update the same row.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.TaskApi;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;

@NBSInstrumented
class ClaimTaskClickListener implements View.OnClickListener {
    final DailyTaskFragment.TaskViewHolder holder;
    final TaskData.Task task;
    final int position;
    final View itemView;

    ClaimTaskClickListener(DailyTaskFragment.TaskViewHolder holder, TaskData.Task task, int position, View itemView) {
        this.holder = holder;
        this.task = task;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // TaskRemoveAnimListener sets loading when a row's remove animation starts, so taps are
        // dropped while it stays true.
        if (holder.fragment.loading) {
            // Each early return still calls the exit hook, so every enter has a matching exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (holder.fragment.isClickThrottled()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        holder.goButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The progress flag makes updateButton keep the spinner if the row is rebound before the
        // reply arrives.
        task.setProgress(true);

        TaskGet params = new TaskGet();
        // Both ids go into the request as strings, made by concatenating each one with an empty
        // string.
        params.setTaskid(task.getId() + "");
        params.setResponseDataType(task.getResponseDataType() + "");
        new LoginPromptHelper().buildRequest(params).create(TaskApi.class)
                .addTask(params.getTaskid(), params.getResponseDataType())
                .enqueue(new TaskClaimCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
