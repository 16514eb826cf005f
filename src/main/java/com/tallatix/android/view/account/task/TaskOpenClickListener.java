/*
 * Opens the description dialog for the tapped task row, casting the fragment's activity to the
 * task screen type. Any exception from the cast or the dialog is printed and swallowed, so the
 * trace exit still runs and the tap does nothing further.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

@NBSInstrumented
class TaskOpenClickListener implements View.OnClickListener {
    final WeeklyTaskFragment.TaskAdapter adapter;
    final TaskData.Task task;

    TaskOpenClickListener(WeeklyTaskFragment.TaskAdapter adapter, TaskData.Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            AppDialogHelper.showTaskDescDialog((TaskActivity) adapter.outer.activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
