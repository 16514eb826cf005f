/*
 * Confirm-button handler of the no-network error dialog: it closes the dialog, opens the wireless
 * settings from the host, then finishes the host when the task's finishHost is set.
 */
package com.tallatix.android.common.task2;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.MessageDialog;

/**
 * 打开系统设置的网络设置页面
 */
@NBSInstrumented
class NetworkSettingsClickListener implements View.OnClickListener {
    /**
     * Used by the network error dialog: it closes the dialog, opens the wireless settings, and
     * finishes the host if the task asks for it.
     */
    final BaseTask task;
    final MessageDialog dialog;

    NetworkSettingsClickListener(BaseTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the handler's work and must stay paired around
        // it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // Settings are opened before the host finishes, because the host activity is used to start
        // that screen.
        ToolUtils.openWirelessSettings(task.host);
        if (task.finishHost)
            task.host.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
