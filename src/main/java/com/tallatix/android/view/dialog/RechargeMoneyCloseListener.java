/*
 * Click handler for the amount dialog's back area. It cancels only this dialog, between the trace
 * engine's enter and exit calls, and leaves the main recharge dialog open.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RechargeMoneyCloseListener implements View.OnClickListener {
    final RechargeMoneyDialog dialog;

    RechargeMoneyCloseListener(RechargeMoneyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
