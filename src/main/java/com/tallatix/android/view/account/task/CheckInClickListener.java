/*
 * Opens the check-in screen when a daily task row's button is tapped, starting CheckInActivity
 * from the fragment's activity, with the start wrapped in the trace engine's click enter and exit
 * hooks.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.CheckInActivity;

@NBSInstrumented
class CheckInClickListener implements View.OnClickListener {
    final DailyTaskFragment.TaskViewHolder holder;

    CheckInClickListener(DailyTaskFragment.TaskViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The activity reached through the holder's fragment is both the Intent's context and the
        // one that starts it.
        holder.fragment.activity.startActivity(new Intent(holder.fragment.activity, CheckInActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
