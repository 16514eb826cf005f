/*
 * Click handler for a message dialog button that closes the dialog and, if the task was created
 * with finishHost set, also finishes the task's host activity; the click is wrapped in NBS trace
 * enter/exit calls.
 */
package com.tallatix.android.common.task2;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class DismissAndFinishListener implements View.OnClickListener {
    final BaseTask task;
    final MessageDialog dialog;

    DismissAndFinishListener(BaseTask task, MessageDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        if (task.finishHost)
            task.host.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
