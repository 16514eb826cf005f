/*
 * Click handler for the login prompt's cancel button. It cancels the dialog it was built with,
 * between the trace enter and exit calls.
 */
package com.tallatix.android.common.download;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final LoginPromptHelper outer;
    final MessageDialog messageDialog;

    CancelClickListener(LoginPromptHelper loginPromptHelper, MessageDialog messageDialog1) {
        this.outer = loginPromptHelper;
        this.messageDialog = messageDialog1;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole handler, so any new work belongs
        // between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        messageDialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
