/*
 * Close button handler for the new-user free-reading dialog. It logs a tracking event, then
 * cancels the dialog held in the shared AppDialogHelper.newUserDialog field if one is set.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FreeReadingCloseClickListener implements android.view.View.OnClickListener {
    FreeReadingCloseClickListener() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("NewUserFreeReading_close");
        // The shared field can be null here; NewUserDialogCancelListener sets it to null on
        // cancel.
        if (AppDialogHelper.newUserDialog != null) {
            AppDialogHelper.newUserDialog.cancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
