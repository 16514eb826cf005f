/*
 * Dismisses the reader menu dialog when the bound view is clicked, wrapped in the click-trace
 * enter and exit calls.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DialogDismissClickListener implements View.OnClickListener {
    final ReaderMenuDialog owner;

    DialogDismissClickListener(ReaderMenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        owner.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
