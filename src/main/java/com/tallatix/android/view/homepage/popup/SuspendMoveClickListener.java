/*
 * Move button on the floating edit bar that logs the event, closes the sheet used during editing,
 * and then opens the move-to dialog with the controller's folder list.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class SuspendMoveClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final View anchorView;

    SuspendMoveClickListener(BookshelfDialogs owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_suspend_edit_move");
        owner.closeSheetWhileEditing();
        // The cast needs anchorView's context to be an Activity itself; a wrapped context would
        // throw ClassCastException here.
        owner.showMoveToDialog((Activity) anchorView.getContext(), owner.shelfController.getFolderList());
        NBSEventTraceEngine.onClickEventExit();
    }
}
