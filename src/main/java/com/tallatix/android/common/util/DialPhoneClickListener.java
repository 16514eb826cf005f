/*
 * Tap handler for a phone number shown in a bottom sheet. It reads the number from the TextView at
 * tap time, not at construction.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

/**
 * Closes the sheet and opens the dialer with the number the tapped text shows.
 */
@NBSInstrumented
final class DialPhoneClickListener implements View.OnClickListener {
    final TextView phoneView;
    final Activity activity;
    final BottomDialog dialog;

    DialPhoneClickListener(TextView phoneView, Activity activity, BottomDialog dialog) {
        this.phoneView = phoneView;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.dismiss();
        // ACTION_DIAL only fills in the dialer and the user still presses call, so no call
        // permission is needed. trim drops spaces around the number before it goes into the tel:
        // URI.
        this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phoneView.getText().toString().trim())));
        NBSEventTraceEngine.onClickEventExit();
    }
}
