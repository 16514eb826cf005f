/*
 * Handles a click by cancelling the given message dialog and doing nothing else. The reader stays
 * open and no BookMenuManager field changes, which is the same behaviour as DismissDialogListener.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class ReaderCancelClickListener implements View.OnClickListener {
    final BookMenuManager reader;
    final MessageDialog dialog;

    ReaderCancelClickListener(BookMenuManager reader, MessageDialog dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
