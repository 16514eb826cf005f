/*
 * Shows the description dialog for one task when its row is tapped, using the activity of the
 * fragment that owns the adapter.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.account.TaskActivity;

@NBSInstrumented
class TaskClickListener implements View.OnClickListener {

    final com.tallatix.android.view.account.task.GrowthTaskFragment.TaskAdapter adapter;
    final com.tallatix.android.model.json.result.TaskData.Task task;

    TaskClickListener(com.tallatix.android.view.account.task.GrowthTaskFragment.TaskAdapter taskadapter, com.tallatix.android.model.json.result.TaskData.Task task1) {
        adapter = taskadapter;
        task = task1;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The fragment's activity is cast to TaskActivity. If the cast or the dialog throws, the
        // exception is printed and the tap does nothing, and the trace exit call still runs.
        try {
            AppDialogHelper.showTaskDescDialog((TaskActivity) adapter.fragment.activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
