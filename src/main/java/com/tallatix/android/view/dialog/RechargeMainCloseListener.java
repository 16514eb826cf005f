/*
 * Click handler for the recharge method dialog's back area. It cancels the dialog, which also runs
 * RechargeMainDismissListener and cancels any open amount popup.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RechargeMainCloseListener implements View.OnClickListener {
    final RechargeMainDialog dialog;

    RechargeMainCloseListener(RechargeMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.cancel();
        NBSEventTraceEngine.onClickEventExit();
    }
}
