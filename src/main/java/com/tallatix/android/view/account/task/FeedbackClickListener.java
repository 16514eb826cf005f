/*
 * Click handler that opens the feedback screen for a user who has a username, and otherwise shows
 * a please-log-in dialog. The username comes from the application-wide user manager.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.account.FeedBackAliActivity;

@NBSInstrumented
class FeedbackClickListener implements View.OnClickListener {
    final GrowthTaskFragment.TaskViewHolder holder;
    
    FeedbackClickListener(GrowthTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(holder.fragment.activity,
                FeedBackAliActivity.class);
        // trim() has already run on the name here, so the non-null test below always passes and
        // only emptiness decides. A name of only spaces counts as not logged in.
        String user = ApplicationData.instance.getUserManager().getUserInfo().getUsername().trim();
        if (null != user && user.length() > 0) {
            holder.fragment.activity.startActivity(intent);
        } else {
            // Only a dialog is shown on this path. The prepared intent is never started.
            AppDialogHelper.showChargeConfirmDialog(holder.fragment.activity, "您还没有登录哦~", "取消", "去登录");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
