/*
 * On click, shows the third-party login dialog over the owning fragment's activity.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.account.TaskActivity;

@NBSInstrumented
class TaskActivityClickListener implements View.OnClickListener {
    final GrowthTaskFragment.TaskViewHolder holder;
    
    TaskActivityClickListener(GrowthTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The cast needs the fragment's activity to be a TaskActivity, otherwise it throws
        // ClassCastException.
        AppDialogHelper.showThirdPartyLoginDialog((TaskActivity) holder.fragment
                .activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
