/*
 * Retries the growth-task load when the fail view is tapped, but only if the device reports a
 * network connection; otherwise it shows a network toast and the fail view stays. Click-trace
 * enter and exit calls wrap the body.
 */
package com.tallatix.android.view.account.task;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class ReloadClickListener implements View.OnClickListener {

    final GrowthTaskFragment fragment;

    ReloadClickListener(GrowthTaskFragment growthTaskFragment) {
        fragment = growthTaskFragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (ToolUtils.getNetworkInfo().isConnectToNetwork())
            fragment.loadTasks();
        else
            ToolUtils.showToast("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", false);

        NBSEventTraceEngine.onClickEventExit();
    }
}
