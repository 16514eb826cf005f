/*
 * Handles a click by only cancelling the given message dialog, inside the NBS trace calls. Unlike
 * ReaderMenuCloseListener, it leaves the reader open and changes nothing on the BookMenuManager it
 * holds.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class DismissDialogListener implements View.OnClickListener {
    final BookMenuManager reader;
    final MessageDialog dialog;

    DismissDialogListener(BookMenuManager reader, MessageDialog dialog) {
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
