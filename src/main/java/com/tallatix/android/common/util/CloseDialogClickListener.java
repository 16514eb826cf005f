/*
 * Click handler that dismisses the BaseDialog given at construction. It calls dismiss rather than
 * cancel, between the trace enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
final class CloseDialogClickListener implements android.view.View.OnClickListener {
    /**
     * This must be non-null by the time a click arrives, because onClick uses it unchecked.
     */
    final BaseDialog dialog;

    CloseDialogClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
