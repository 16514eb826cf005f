/*
 * Starts a reward claim for one task row. Taps are dropped while a collapse animation runs or when
 * isRapidClick rejects them. Otherwise the button is swapped for a spinner and the request is sent
 * with a TaskGetCallback that keeps this listener, to reach the task, holder and row view when the
 * answer arrives.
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
class TaskGetClickListener implements View.OnClickListener {
    final WeeklyTaskFragment.TaskViewHolder holder;
    final TaskData.Task task;
    final int position;
    final View itemView;

    TaskGetClickListener(WeeklyTaskFragment.TaskViewHolder holder, TaskData.Task task, int position, View itemView) {
        this.holder = holder;
        this.task = task;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each early return closes the trace that was opened on entry.
        if (holder.outer.animating) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (holder.outer.isRapidClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        holder.goButton.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // The flag is stored on the task, so updateButton shows the spinner again if the row is
        // redrawn before the reply comes.
        task.setProgress(true);
        TaskGet request = new TaskGet();
        request.setTaskid(task.getId() + "");
        new LoginPromptHelper().buildRequest(request).create(TaskApi.class).addTask(request.getTaskid(), request.getResponseDataType()).enqueue(new TaskGetCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}
