/*
 * Login button of the login prompt: starts LoginActivity from the task's context, then dismisses
 * the bottom dialog. The dismiss listener then reports the task as cancelled, not finished, even
 * when the user goes on to log in.
 */
package com.tallatix.android.common.popup;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.LoginActivity;

@NBSInstrumented
class LoginPromptLoginListener implements View.OnClickListener {
    final LoginPromptDialog owner;

    LoginPromptLoginListener(LoginPromptDialog newTask) {
        super();
        this.owner = newTask;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent it = new Intent(this.owner.context, LoginActivity.class);
        this.owner.context.startActivity(it);
        this.owner.loginDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
