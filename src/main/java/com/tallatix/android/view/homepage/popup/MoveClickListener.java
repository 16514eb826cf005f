/*
 * Move button in the long-press menu that logs the event and opens the move-to dialog with the
 * controller's folder list on the activity given at construction. Unlike SuspendMoveClickListener,
 * it does not close the sheet first.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
class MoveClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final BaseActivity activity;

    MoveClickListener(BookshelfDialogs owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_holddown_move");
        owner.showMoveToDialog(activity, owner.shelfController.getFolderList());
        NBSEventTraceEngine.onClickEventExit();
    }
}
