/*
 * Retries the daily task load when the failure view is tapped, calling the fragment's loadTasks
 * only if the device reports a network connection and otherwise showing a toast.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class DailyTaskRetryClickListener implements View.OnClickListener {
    final DailyTaskFragment fragment;

    DailyTaskRetryClickListener(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The retry only runs with a network connection. Without one it shows a toast and leaves the
     * failure view visible.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            fragment.loadTasks();
        } else {
            ToolUtils.showToast("网络异常，请检查网络！", false);
        }
        // Exit runs after both branches, pairing with the enter call above so every traced click
        // is closed.
        NBSEventTraceEngine.onClickEventExit();
    }
}
