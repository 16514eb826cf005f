/*
 * Handles a tap on a row of the daily task list. TaskAdapter.getView creates a new one on each
 * bind, so it always holds the task currently shown in that row.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.account.TaskActivity;

/**
 * A tap on the row shows the task's description dialog. The hosting activity must be a
 * TaskActivity.
 */
@NBSInstrumented
class DailyTaskDescClickListener implements View.OnClickListener {
    final DailyTaskFragment.TaskAdapter adapter;
    final TaskData.Task task;

    DailyTaskDescClickListener(DailyTaskFragment.TaskAdapter adapter, TaskData.Task task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A cast failure or a dialog failure is only printed, so a tap on the row never crashes
        // the page.
        try {
            // The activity comes from the fragment's onAttach cache, and the dialog shows the task
            // given to the constructor.
            AppDialogHelper.showTaskDescDialog((TaskActivity) adapter.fragment.activity, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the catch as well, so the exit trace runs even when the dialog fails.
        NBSEventTraceEngine.onClickEventExit();
    }
}
