/*
 * Click handler that cancels the MessageDialog passed to its constructor. It has the same shape as
 * CancelClickListener but is typed for MessageDialog instead of BaseDialog.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
final class CancelDialogClickListener implements android.view.View.OnClickListener {
    final MessageDialog dialog;

    CancelDialogClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The action does not depend on which view was clicked; v goes only to the trace engine.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
