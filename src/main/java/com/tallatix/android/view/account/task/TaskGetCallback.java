/*
 * Receives the answer to a reward claim started by a row's claim button. Result code 100 marks the
 * task claimed, redraws its button, collapses the row and posts refresh events. Error paths
 * restore the claim button and choose a toast or the login screen from the response code, or from
 * the exception type when there is no body.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;

import retrofit2.Response;

class TaskGetCallback extends RetrofitResultCallback<TaskGet> {
    final TaskGetClickListener parent;

    TaskGetCallback(TaskGetClickListener parent) {
        this.parent = parent;
    }


    @Override
    public void onSuccess(RetrofitResult<TaskGet> result) {
        parent.task.setProgress(false);
        if (result.getCode() == 100) {
            parent.task.setTaskStatus(2);
            // With the status now 2, updateButton creates no click listener, so the placeholder
            // position 0 and the null view are never used.
            parent.holder.updateButton(parent.task, 0, null);
            parent.holder.outer.collapseTask(parent.task, parent.itemView);
            // These string events let subscribers elsewhere refresh after the reward is granted.
            EventBus.getDefault().post("event_update_refresh_pensoncenter");
            EventBus.getDefault().post("event_refresh_book_info_data");
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<TaskGet>> response) {
        parent.holder.progressBar.setVisibility(View.GONE);
        parent.holder.goButton.setVisibility(View.VISIBLE);
        parent.task.setProgress(false);
        // Without a parsed body there is no result code, so the exception type alone picks the
        // message.
        if (response != null && response.body() != null) {
            switch (response.body().getCode()) {
                case 203:
                    Intent intent = new Intent(parent.holder.outer.activity, LoginTipActivity.class);
                    parent.holder.outer.activity.startActivity(intent);
                    break;
                case 103:
                    ToolUtils.showCenterToast("领取失败，请稍后重试！", false);
                    break;
                default:
                    ToolUtils.showToast(parent.holder.outer.getString(R.string.error_reload), false);
            }
        } else {
            if (e instanceof SocketTimeoutException) {
                ToolUtils.showToast("连接超时，请稍后重试！", false);
            } else {
                ToolUtils.showToast("网络异常，请检查网络！", false);
            }
        }
    }

    @Override
    public void over(Response<RetrofitResult<TaskGet>> response) {
        parent.task.setProgress(false);
    }
}
