/*
 * Cancel button of the single-edit dialog that logs the cancel event and dismisses the owner's
 * singleEditDialog. The selection, sheet and other dialogs are left as they were.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class CancelDialogClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;

    CancelDialogClickListener(BookshelfDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_suspend_edit_move_new_cancel");
        // Goes through the owner's field rather than a captured dialog, so it closes whatever
        // singleEditDialog the owner holds at click time.
        owner.singleEditDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
