/*
 * Handler for the weibo choice in the new-user free-reading dialog. It records a tracking event
 * and calls AppDialogHelper.bindAccount, rather than a login method, with the held activity and
 * the source "bind".
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
final class FreeReadingWeiboClickListener implements android.view.View.OnClickListener {
    final BaseActivity activity;

    FreeReadingWeiboClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("NewUserFreeReading_weibo");
        // AppDialogHelper.newUserDialog is not touched by this handler.
        AppDialogHelper.bindAccount(this.activity, "bind");
        NBSEventTraceEngine.onClickEventExit();
    }
}
