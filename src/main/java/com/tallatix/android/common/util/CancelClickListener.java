/*
 * Click handler that cancels the BaseDialog given at construction. The cancel sits between the
 * NBSEventTraceEngine enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class CancelClickListener implements android.view.View.OnClickListener {
    final BaseDialog dialog;

    CancelClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This is the only action; the clicked view is passed only to the trace calls.
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
