/*
 * Click listener for a BottomDialog in UserProfileActivity that dismisses the dialog and then
 * finishes the activity, between click tracing calls.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
class FinishActivityListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final BottomDialog dialog;

    FinishActivityListener(UserProfileActivity userProfileActivity, BottomDialog bottomDialog) {
        this.activity = userProfileActivity;
        this.dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Dismissing first takes the dialog down before the activity that hosts its window is
        // finished.
        this.dialog.dismiss();
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
