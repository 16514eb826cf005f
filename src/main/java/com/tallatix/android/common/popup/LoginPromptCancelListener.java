/*
 * Cancel button of the login prompt: dismisses the owner's bottom dialog, which leads
 * LoginPromptDismissListener to report cancellation. No null check is made because run() creates
 * loginDialog before it attaches this listener.
 */
package com.tallatix.android.common.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginPromptCancelListener implements View.OnClickListener {
    final LoginPromptDialog owner;

    LoginPromptCancelListener(LoginPromptDialog newTask) {
        super();
        this.owner = newTask;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.owner.loginDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
