/*
 * Loads the task screen's tab setup from the server. On success it copies the showTab value and
 * the unfinished-task tab data onto the activity, and only then calls setupTabs, so the tabs are
 * built from the fresh values. On error it switches the loading view to its error state.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskTagResult;

class TaskTagCallback extends RetrofitResultCallback<TaskTagResult> {
    final TaskActivity activity;

    TaskTagCallback(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskTagResult> taskTagResult) {
        TaskTagResult data = taskTagResult.getData();
        activity.showTab = data.getShowTab();
        activity.noFinishTaskTabs = data.getNoFinishTaskTabs();
        activity.setupTabs();
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<TaskTagResult>> httpResponse) {
        activity.loadingView.showError();
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<TaskTagResult>> httpResponse) {
        super.over(httpResponse);
    }
}
