/*
 * Click listener for a MessageDialog's cancel button, built with a BatchDownloadActivity and the
 * dialog, that cancels the dialog inside a NBSEventTraceEngine enter/exit pair.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

/**
 * Cancel button of the message dialog: it only closes the dialog and leaves the activity running.
 */
@NBSInstrumented
class PayVerifyCancelClickListener
    implements android.view.View.OnClickListener {

    final BatchDownloadActivity activity;
    final MessageDialog dialog;

    PayVerifyCancelClickListener(BatchDownloadActivity batchdownloadactivity, MessageDialog messagedialog) {
        activity = batchdownloadactivity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view) {
        // The cancel is wrapped in the same enter/exit trace pair as the confirm listener.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Runs between onClickEventEnter and onClickEventExit so the traced click covers the
        // cancel; the exit call is not reached if cancel throws.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
