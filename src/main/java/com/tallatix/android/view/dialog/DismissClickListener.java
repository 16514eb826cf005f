/*
 * Dismisses only the networkDialog held by a FontDownloadDialog, not the FontDownloadDialog
 * itself, and wraps the click in NBS trace calls. networkDialog must exist when the click arrives.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {
    final FontDownloadDialog fontDialog;

    DismissClickListener(FontDownloadDialog fontDownloadDialog) {
        fontDialog = fontDownloadDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        fontDialog.networkDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
