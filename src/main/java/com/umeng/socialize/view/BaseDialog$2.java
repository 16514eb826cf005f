/*
 * Click listener that dismisses the BaseDialog it was built with, wrapping the dismiss between
 * click-event trace enter and exit calls.
 */
package com.umeng.socialize.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BaseDialog$2 implements View.OnClickListener {
    final BaseDialog dialog;

    BaseDialog$2(final BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The enter and exit calls bracket the dismiss, so the traced click event spans it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
