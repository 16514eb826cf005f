/*
 * Handles the server reply to claiming a growth-task reward, using the task, holder and itemView
 * of the GrowthTaskClaimClickListener that started the request. On code 100 it gives the task
 * status 2, rebinds that row's button, asks the fragment to animate the row out and posts two
 * EventBus refresh events. On an error it restores the button and shows a toast or the login
 * screen. Every handler clears the task's progress flag, so the next bind stops showing the
 * spinner.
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

class GrowthTaskClaimCallback extends RetrofitResultCallback<TaskGet> {

    final GrowthTaskClaimClickListener listener;

    GrowthTaskClaimCallback(GrowthTaskClaimClickListener claimClickListener) {
        super();
        listener = claimClickListener;
    }

    @Override
    public void onSuccess(RetrofitResult<TaskGet> retrofitresult) {
        // Cleared before bindButton below, because bindButton shows the progress bar instead of
        // the button while this flag is set.
        listener.task.setProgress(false);
        if(retrofitresult.getCode() == 100) {
            listener.task.setTaskStatus(2);
            // Status 2 takes the branch that hides the button and shows getIcon, and that branch
            // never reads the position or the view, so 0 and null are passed.
            listener.holder.bindButton(listener.task, 0, null);
            // The claimed task itself is removed after the animation, wherever earlier removals
            // have moved it.
            listener.holder.fragment.removeTask(listener.task, listener.itemView);
            org.greenrobot.eventbus.EventBus.getDefault().post("event_update_refresh_pensoncenter");
            org.greenrobot.eventbus.EventBus.getDefault().post("event_refresh_book_info_data");
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<TaskGet>> httpresponse) {
        // The holder's views are reset directly here because this path never rebinds the row.
        listener.holder.progressBar.setVisibility(View.GONE);
        listener.holder.actionButton.setVisibility(View.VISIBLE);
        listener.task.setProgress(false);
        // Without a response body there is no server code to read, so the toast depends only on
        // whether the failure was a socket timeout.
        if(httpresponse == null || httpresponse.body() == null) {
            if(throwable instanceof SocketTimeoutException) {
                ToolUtils.showToast("\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01", false);
            } else {
                ToolUtils.showToast("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", false);
            }
        } else {
            // Java matches case labels by value whatever their order, so default runs only for
            // codes other than 103 and 203.
            switch(httpresponse.body().getCode()) {
                default:
                    ToolUtils.showToast(listener.holder.fragment.getString(R.string.error_reload), false);
                    break;
                case 103:
                    ToolUtils.showCenterToast("\u9886\u53D6\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01", false);
                    break;
                case 203:
                    // Code 203 opens LoginTipActivity from the fragment's activity instead of
                    // showing a toast.
                    Intent intent = new Intent(listener.holder.fragment.activity, LoginTipActivity.class);
                    listener.holder.fragment.activity.startActivity(intent);
                    break;
            }

        }
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<TaskGet>> httpresponse) {
        // Clears the flag here as well, so it ends false whichever of the other handlers ran.
        listener.task.setProgress(false);
    }
}
