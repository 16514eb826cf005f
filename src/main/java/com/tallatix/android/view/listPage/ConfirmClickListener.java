/*
 * Handles the confirm button of a message dialog: it cancels the dialog and then calls the batch
 * download activity's confirm handler, with both steps placed between click-tracing enter and exit
 * calls.
 */
package com.tallatix.android.view.listPage;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class ConfirmClickListener
    implements android.view.View.OnClickListener {

    final BatchDownloadActivity activity;
    final MessageDialog dialog;

    ConfirmClickListener(BatchDownloadActivity batchdownloadactivity, MessageDialog messagedialog) {
        activity = batchdownloadactivity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Cancelling comes first, so the dialog is already closed when the activity reacts to the
        // confirmation.
        dialog.cancel();
        activity.onConfirmClicked();
        NBSEventTraceEngine.onClickEventExit();
    }
}
