/*
 * Handles a tap on the load-failure view. It reloads the weekly task list only when the device
 * reports a network connection, and otherwise shows a network-error toast and leaves the fail view
 * as it is.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    final WeeklyTaskFragment outer;

    RetryClickListener(WeeklyTaskFragment outer) {
        this.outer = outer;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            outer.loadTasks();
        } else {
            ToolUtils.showToast("网络异常，请检查网络！", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
