/*
 * Cancel button of a message dialog. Unlike dismiss, cancel also runs any cancel listener set on
 * the dialog, and the trace engine's enter and exit calls bracket the tap.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
final class CommentBindCancelClickListener implements View.OnClickListener {
    final MessageDialog		dialog;

    CommentBindCancelClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
