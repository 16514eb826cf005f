/*
 * Click listener for a MessageDialog button. On click it cancels the dialog and then shows the
 * pay-failed notice for the stored activity, between the trace engine's enter and exit calls.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
final class DialogHideClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final Activity activity;

    DialogHideClickListener(MessageDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        UrlSchemeHandler.showPayFailed(activity);
        NBSEventTraceEngine.onClickEventExit();
    }
}
