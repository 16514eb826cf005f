/*
 * Click handler that dismisses the BottomDialog given at construction. Unlike
 * RechargeDialogClickListener, it records no event and opens nothing.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BottomDialog;

@NBSInstrumented
final class SigninDialogDismissListener implements android.view.View.OnClickListener {
    final BottomDialog dialog;

    SigninDialogDismissListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This uses dismiss rather than cancel; the clicked view matters only to the trace calls.
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
