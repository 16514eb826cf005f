/*
 * On click, opens the task's URL in the activity's pop-up browser and then records a per-user
 * preference flag as true.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
class TaskItemClickListener implements View.OnClickListener {
    final GrowthTaskFragment.TaskViewHolder holder;
    final TaskData.Task task;
    
    TaskItemClickListener(GrowthTaskFragment.TaskViewHolder holder, TaskData.Task task) {
        this.holder = holder;
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ((BaseActivity) holder.fragment.activity).openPopBrowser(task
                .getUrl());
        // The flag key is built by PreferenceUtils.appendUsername from "task_new_read " with its
        // trailing space. Any reader must use the same key string.
        PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_new_read "), Boolean.valueOf(true));
        NBSEventTraceEngine.onClickEventExit();
    }
}
