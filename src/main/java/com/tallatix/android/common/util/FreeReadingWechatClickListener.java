/*
 * Handler for the wechat choice in the new-user free-reading dialog. It records a tracking event
 * and calls AppDialogHelper.loginAccountWithCallback with the held activity and the source "bind".
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
final class FreeReadingWechatClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;

    FreeReadingWechatClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("NewUserFreeReading_wechat");
        // The "bind" source is passed through unchanged, as in the Qq and weibo handlers. The
        // dialog is left open.
        AppDialogHelper.loginAccountWithCallback(this.activity, "bind");
        NBSEventTraceEngine.onClickEventExit();
    }
}
