/*
 * Click handler that calls the activity's onConfirm, with the call placed between
 * NBSEventTraceEngine enter and exit calls so the click is recorded.
 */
package com.tallatix.android.view.customControls;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TransparentActivityConfirmListener implements View.OnClickListener {
    final TransparentActivity activity;

    TransparentActivityConfirmListener(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.onConfirm();
        NBSEventTraceEngine.onClickEventExit();
    }
}
