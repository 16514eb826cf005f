/*
 * Applies the growth-task list response to GrowthTaskFragment. With data it refills taskList,
 * notifies the adapter and sets loaded. With no data, or on a request error, it shows the fail
 * view. Only over hides the loading view.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskData;

import java.util.ArrayList;

class TaskListCallback extends RetrofitResultCallback<TaskData> {

    final GrowthTaskFragment fragment;

    TaskListCallback(GrowthTaskFragment growthTaskFragment) {
        super();
        fragment = growthTaskFragment;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskData> retrofitresult) {
        TaskData taskdata = retrofitresult.getData();
        if(taskdata != null) {
            ArrayList<TaskData.Task> arraylist = taskdata.getGrowthList();
            // The list is cleared even when the growth list is null, so a null list shows as an
            // empty one.
            fragment.taskList.clear();
            if(arraylist != null)
                fragment.taskList.addAll(arraylist);
            // The notify runs TaskDataObserver, which sets the empty view; the lines below then
            // set it again.
            fragment.adapter.notifyDataSetChanged();
            fragment.loaded = true;
            // Only a non-null empty list shows the empty view. A null list leaves taskList empty
            // but the empty view hidden, overriding the observer.
            if(arraylist != null && arraylist.isEmpty())
                fragment.emptyView.setVisibility(View.VISIBLE);
            else
                fragment.emptyView.setVisibility(View.GONE);
        } else {
            // A response without data leaves loaded and any earlier taskList unchanged.
            fragment.failView.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<TaskData>> httpresponse) {
        fragment.failView.setVisibility(View.VISIBLE);
        fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<TaskData>> httpresponse) {
        fragment.loadingView.setVisibility(View.GONE);
    }
}
