/*
 * Handler for the phone choice in the new-user free-reading dialog. It records a tracking event
 * and opens BoundPhoneActivity from the given BaseActivity.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;

@NBSInstrumented
final class FreeReadingPhoneClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;

    FreeReadingPhoneClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("NewUserFreeReading_phonenum");
        // Unlike the close and paid handlers, this one leaves AppDialogHelper.newUserDialog open.
        // No transition animation is set for this launch.
        this.activity.startActivity(new Intent(this.activity, BoundPhoneActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
