/*
 * Handles a click by cancelling the message dialog. It exits the reader only when
 * reader.canReadOffline is true, and otherwise the reader stays open. This is the same outcome
 * BackKeyListener gives for the Back key, so the button and the key leave the same state.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class CancelDialogAndCheckListener implements View.OnClickListener {
    final BookMenuManager reader;
    final MessageDialog dialog;

    CancelDialogAndCheckListener(BookMenuManager reader, MessageDialog dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        if (reader.canReadOffline) {
            reader.bookActivity.exitReader();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
