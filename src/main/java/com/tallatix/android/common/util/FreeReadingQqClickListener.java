/*
 * Handler for the Qq choice in the new-user free-reading dialog. It records a tracking event and
 * hands the held activity to AppDialogHelper.loginAccount with the source "bind".
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
final class FreeReadingQqClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;

    FreeReadingQqClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("NewUserFreeReading_QQ");
        // Nothing is cancelled here, so the free-reading dialog stays as it was.
        AppDialogHelper.loginAccount(this.activity, "bind");
        NBSEventTraceEngine.onClickEventExit();
    }
}
