/*
 * Handler for the paid-to-read choice in the new-user free-reading dialog. It records its own
 * event name, then cancels AppDialogHelper.newUserDialog when that field is set, the same as the
 * close handler.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FreeReadingPaidClickListener implements android.view.View.OnClickListener {
    FreeReadingPaidClickListener() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("NewUserFreeReading_PaidtoRead");
        // The null check makes a second click harmless once the cancel listener has cleared the
        // field.
        if (AppDialogHelper.newUserDialog != null) {
            AppDialogHelper.newUserDialog.cancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
