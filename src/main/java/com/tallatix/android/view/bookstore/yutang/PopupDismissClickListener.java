/*
 * Click handler that only dismisses the given dialog. The enter and exit tracing calls wrap the
 * dismiss so the click is traced as one event.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

@NBSInstrumented
class PopupDismissClickListener implements View.OnClickListener {
    final YuTangActivity activity;
    final BaseDialog dialog;

    PopupDismissClickListener(YuTangActivity yuTangActivity, BaseDialog baseDialog) {
        this.activity = yuTangActivity;
        this.dialog = baseDialog;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
