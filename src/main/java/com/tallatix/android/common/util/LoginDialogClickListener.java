/*
 * Click handler for a MessageDialog button that opens LoginActivity from the held activity and
 * then cancels the dialog. Unlike BoundPhoneDialogClickListener, it sets no transition animation.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
final class LoginDialogClickListener implements android.view.View.OnClickListener {
    final Activity activity;
    final MessageDialog dialog;

    LoginDialogClickListener(Activity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The launch comes before cancel, so the dialog is still showing when the new activity is
        // started.
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
