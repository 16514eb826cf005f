/*
 * Click handler that closes the pop message dialog held by its task, wrapped in trace enter and
 * exit calls.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener implements View.OnClickListener {
    final PopMessageTask task;

    CloseClickListener(PopMessageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dismissing runs the dialog's dismiss listener, which records the showing.
        task.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
