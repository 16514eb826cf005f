/*
 * Cancel button of the delete confirmation dialog that logs the cancel event and dismisses only
 * that dialog. Unlike DeleteConfirmClickListener, it leaves the bottom sheet open and the selected
 * books untouched.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class DeleteCancelClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final BottomDialog dialog;

    DeleteCancelClickListener(BookshelfDialogs owner, BottomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_suspend_edit_delete_cancel");
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
