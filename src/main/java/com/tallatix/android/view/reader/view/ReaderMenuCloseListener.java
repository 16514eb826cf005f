/*
 * Handles a click by cancelling the message dialog and then exiting the reader through
 * reader.bookActivity every time. It does not check canReadOffline, unlike
 * CancelDialogAndCheckListener. The cancel comes first, so the dialog is closed before the
 * activity starts to exit.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class ReaderMenuCloseListener implements View.OnClickListener {
    final BookMenuManager reader;
    final MessageDialog dialog;

    ReaderMenuCloseListener(BookMenuManager reader, MessageDialog dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        reader.bookActivity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
