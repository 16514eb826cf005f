/*
 * Click handler for the charge button of a BottomDialog. It records a tracking event, opens
 * RechargeMainActivity from the held activity, and then dismisses the dialog.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class RechargeDialogClickListener implements android.view.View.OnClickListener {
    final Activity activity;
    final BottomDialog dialog;

    RechargeDialogClickListener(Activity activity, BottomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The event is logged first, ahead of both the launch and the dismiss.
        EventTracker.trackEvent("Signin-buqian_ChargeDialog_Charge");
        this.activity.startActivity(new Intent(this.activity, RechargeMainActivity.class));
        // The dialog is closed with dismiss, not cancel, after the activity has been started.
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
