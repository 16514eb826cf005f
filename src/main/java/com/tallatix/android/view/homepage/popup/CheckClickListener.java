/*
 * Check button on the long-press bottom dialog that logs an event, opens the help page and then
 * dismisses the dialog it was built for.
 */
package com.tallatix.android.view.homepage.popup;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class CheckClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final Activity activity;
    final BottomDialog dialog;

    CheckClickListener(BookshelfDialogs owner, Activity activity, BottomDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_holddown_check");
        // The help page uses the activity captured at construction, not the clicked view's
        // context, and opens before the dialog closes.
        owner.openHelpPage(activity);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
