/*
 * Cancel button of the clear-all confirmation dialog; it records a tracking event and closes that
 * dialog.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class ClearAllCancelListener implements View.OnClickListener {

    final BottomDialog dialog;
    final ClearAllDialogListener parent;

    ClearAllCancelListener(ClearAllDialogListener parent,BottomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("catalog_bookmark_holddown_cancel");
        // Cancelling only dismisses the dialog, so the fragment's list and the stored bookmarks
        // are left as they were and nothing needs reloading.
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
