/*
 * Opens a status 1 task's URL in the pop-up browser of the hosting activity, which must be a
 * BaseActivity for the cast to succeed; the call sits between the trace engine's click hooks.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
class OpenUrlClickListener implements View.OnClickListener {
    final DailyTaskFragment.TaskViewHolder holder;
    final TaskData.Task task;

    OpenUrlClickListener(DailyTaskFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ((BaseActivity) holder.fragment.activity).openPopBrowser(task.getUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
