/*
 * Applies the task list reply to DailyTaskFragment. A reply with data replaces the shared tasks
 * list, refreshes the adapter, marks the fragment loaded and updates tab 1's hint from the first
 * row's status. A reply without data, or an error, shows the failure panel, and over hides the
 * loading panel.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

class TaskLoadCallback extends RetrofitResultCallback<TaskData> {
    final DailyTaskFragment fragment;

    TaskLoadCallback(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> result) {
        TaskData data = result.getData();
        if (data == null) {
            fragment.failLayout.setVisibility(View.VISIBLE);
            return;
        }
        fragment.tasks.clear();
        // clear and addAll keep the same list object that the adapter reads.
        fragment.tasks.addAll(data.getUserDateTasksList());
        fragment.adapter.notifyDataSetChanged();
        fragment.loaded = true;
        fragment.updateTabHint(1, fragment.isFirstTaskReady());
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<TaskData>> resp) {
        fragment.failLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<TaskData>> resp) {
        fragment.loadingLayout.setVisibility(View.GONE);
    }
}
