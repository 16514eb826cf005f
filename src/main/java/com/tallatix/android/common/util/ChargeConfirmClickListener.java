/*
 * A click listener that holds the dialog and the activity that showed it. Both are captured at
 * construction and used on each tap.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.BottomDialog;

/**
 * The confirm button of showChargeConfirmDialog, which asks the user to log in first: closes the
 * sheet and opens the login screen.
 */
@NBSInstrumented
final class ChargeConfirmClickListener implements View.OnClickListener {
    final BottomDialog dialog;
    final Activity activity;

    ChargeConfirmClickListener(BottomDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The sheet is dismissed before the login screen starts, so it is not left open on the
        // activity behind login. The trace engine's enter and exit calls bracket the handler.
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        NBSEventTraceEngine.onClickEventExit();
    }
}
