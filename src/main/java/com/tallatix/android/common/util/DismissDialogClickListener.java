/*
 * Click handler that dismisses the BaseDialog passed in. It behaves the same as
 * CloseDialogClickListener, with dismiss placed between the trace enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class DismissDialogClickListener implements android.view.View.OnClickListener {
    /**
     * This must not be null when the button is clicked, because onClick calls dismiss on it
     * without a check.
     */
    final BaseDialog dialog;

    DismissDialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
