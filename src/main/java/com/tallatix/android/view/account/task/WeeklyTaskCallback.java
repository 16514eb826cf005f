/*
 * Applies the weekly task list response. With data, it replaces the fragment's tasks, refreshes
 * the adapter, marks the fragment loaded and updates the tab hint from the first task. With null
 * data or an error it shows the fail view, and its over step hides the loading view.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

import retrofit2.Response;

class WeeklyTaskCallback extends RetrofitResultCallback<TaskData> {
    final WeeklyTaskFragment outer;

    WeeklyTaskCallback(WeeklyTaskFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> result) {
        if (result.getData() != null) {
            // The list is cleared and refilled in place, because the adapter reads this same list
            // object.
            outer.tasks.clear();
            outer.tasks.addAll(result.getData().getWeekList());
            if (!result.getData().getWeekList().isEmpty()) {
                System.out.println("week:"+result.getData().getWeekList().get(0).getFinishCondition());
            }
            outer.adapter.notifyDataSetChanged();
            outer.loaded = true;
            outer.updateTabHint(2, outer.isFirstTaskPending());
        } else {
            outer.loadFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<TaskData>> response) {
        outer.loadFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void over(Response<RetrofitResult<TaskData>> response) {

        outer.loadingView.setVisibility(View.GONE);
    }
}
