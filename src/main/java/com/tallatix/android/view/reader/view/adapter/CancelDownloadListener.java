/*
 * Closes the adapter's shared mobile-data warning dialog when its cancel button is tapped. The
 * dismissal sits between click-tracing enter and exit calls.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelDownloadListener implements View.OnClickListener {
    final SettingFontAdapter adapter;

    CancelDownloadListener(SettingFontAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This only dismisses the dialog, so the pending download callback never runs.
        adapter.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
