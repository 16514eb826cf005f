/*
 * Click handler for a MessageDialog button. It opens BoundPhoneActivity from the held activity
 * with a custom enter animation, then cancels the dialog. Both the activity and the dialog are
 * fixed at construction.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

@NBSInstrumented
final class BoundPhoneDialogClickListener implements android.view.View.OnClickListener {
    final Activity activity;
    final MessageDialog dialog;

    BoundPhoneDialogClickListener(Activity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent boundPhoneIntent = new Intent(this.activity, BoundPhoneActivity.class);
        this.activity.startActivity(boundPhoneIntent);
        // This call has to follow startActivity directly to apply to that launch. An exit
        // animation of 0 gives the outgoing screen no animation.
        this.activity.overridePendingTransition(R.anim.anim_popup_down_enter, 0);
        this.dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
