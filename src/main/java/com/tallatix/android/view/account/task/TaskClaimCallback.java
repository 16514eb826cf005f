/*
 * Receives the reply to a claim sent by ClaimTaskClickListener and updates the same row through
 * the listener's holder, task and item view. On the success code it marks the task done, collapses
 * the row and posts refresh events. On error it restores the button and picks a message or the
 * login screen from the response code or the exception. over also clears the in-progress flag.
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

import java.net.SocketTimeoutException;

class TaskClaimCallback extends RetrofitResultCallback<TaskGet> {
    final ClaimTaskClickListener clickListener;

    TaskClaimCallback(ClaimTaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskGet> result) {
        // Clearing the progress flag before updateButton lets the done state hide the spinner.
        clickListener.task.setProgress(false);
        if (result.getCode() == 100) {
            clickListener.task.setTaskStatus(2);
            // updateButton does not read the position 0 or the null item view passed here, because
            // status 2 creates no listener.
            clickListener.holder.updateButton(clickListener.task, 0, null);
            // Month-card tasks are dropped from the list after the animation, and other tasks are
            // moved to its end.
            clickListener.holder.fragment.animateRemoveItem(clickListener.task, clickListener.itemView,
                    clickListener.task.isMonthCardTask());

            org.greenrobot.eventbus.EventBus.getDefault().post("event_update_refresh_pensoncenter");
            org.greenrobot.eventbus.EventBus.getDefault().post("event_refresh_book_info_data");
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<TaskGet>> resp) {
        clickListener.holder.progressBar.setVisibility(View.GONE);
        clickListener.holder.goButton.setVisibility(View.VISIBLE);
        clickListener.task.setProgress(false);
        // A parsed body chooses by code: 103 shows a retry toast, 203 opens the login prompt
        // screen, and any other code shows the generic reload message. Without a body, the
        // exception type chooses between the timeout and network messages.
        if (resp != null && resp.body() != null) {
            switch (resp.body().getCode()) {
                case 103:
                    ToolUtils.showCenterToast("领取失败，请稍后重试！", false);
                    break;
                case 203: {
                    Intent intent = new Intent(clickListener.holder.fragment.activity, LoginTipActivity.class);
                    clickListener.holder.fragment.activity.startActivity(intent);
                    break;
                }
                default:
                    ToolUtils.showToast(clickListener.holder.fragment.getString(R.string.error_reload), false);
            }
        } else if (e instanceof SocketTimeoutException) {
            ToolUtils.showToast("连接超时，请稍后重试！", false);
        } else {
            ToolUtils.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<TaskGet>> resp) {
        clickListener.task.setProgress(false);
    }
}
