/*
 * Handles a click by logging the cancel event, dismissing the dialog, setting
 * reader.exitConfirmShown to false and exiting the reader. It downloads nothing and sends no
 * reward request.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class CancelAddToBookshelfClickListener implements View.OnClickListener {
    final BookMenuManager reader;

    final BottomDialog bookshelfDialog;

    final BookActivity activity;

    CancelAddToBookshelfClickListener(BookMenuManager reader, BottomDialog bookshelfDialog, BookActivity activity) {
        this.reader = reader;
        this.bookshelfDialog = bookshelfDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_menu_return_CancelAddtoBookshelf");
        bookshelfDialog.dismiss();
        // This is false here and true in AddToBookshelfClickListener, so the flag records which
        // button ended the session.
        reader.exitConfirmShown = false;
        activity.exitReader();
        NBSEventTraceEngine.onClickEventExit();
    }
}
