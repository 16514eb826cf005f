/*
 * Cancel button of the main-position dialog: logs an analytics event and dismisses the owner's
 * popupDialog, whose dismiss listener then reports cancellation. The radio choice already saved by
 * MainPositionCheckListener stays stored, because nothing here reverts it.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class CancelExitClickListener implements View.OnClickListener {
    final MainPositionDialog owner;

    CancelExitClickListener(MainPositionDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("Exitpopup_cancel");
        this.owner.popupDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
