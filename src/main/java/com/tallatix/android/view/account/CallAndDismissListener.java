/*
 * Click listener for a BottomDialog option in UserProfileActivity. It runs the activity's
 * handleOptionClick and then dismisses the dialog, with click tracing calls around the work.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class CallAndDismissListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final BottomDialog dialog;

    CallAndDismissListener(UserProfileActivity userProfileActivity, BottomDialog bottomDialog) {
        this.activity = userProfileActivity;
        this.dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The option action runs before dismiss(), so the dialog is still open while the handler
        // runs.
        this.activity.handleOptionClick();
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
