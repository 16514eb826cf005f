/*
 * Forwards any click on the view it is attached to into BatchDownloadAdapter.postSelectionChanged,
 * using the adapter passed at construction. The trace engine's enter and exit calls surround the
 * forwarded call.
 */
package com.tallatix.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ActionClickListener implements View.OnClickListener {
    final BatchDownloadAdapter adapter;

    ActionClickListener(BatchDownloadAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.adapter.postSelectionChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
