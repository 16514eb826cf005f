/*
 * Click handler for the login prompt's confirm button. It cancels the dialog and starts
 * LoginActivity from the activity it was given.
 */
package com.tallatix.android.common.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.dialog.MessageDialog;

/**
 * 提示登录相关
 */
@NBSInstrumented
class LoginClickListener implements View.OnClickListener {
    final LoginPromptHelper outer;
    final MessageDialog messageDialog;
    final Activity activity;

    LoginClickListener(LoginPromptHelper loginPromptHelper, MessageDialog messageDialog1, Activity activity1) {
        this.outer = loginPromptHelper;
        this.messageDialog = messageDialog1;
        this.activity = activity1;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is cancelled before the activity starts, and the trace enter and exit calls
        // bracket both steps.
        messageDialog.cancel();
        Intent intent = new Intent(activity, LoginActivity
                .class);
        activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
