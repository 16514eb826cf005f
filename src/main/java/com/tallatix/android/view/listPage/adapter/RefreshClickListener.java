/*
 * Handles clicks on a group checkbox in the batch download adapter by posting the adapter's
 * current selection to its handler, between click-tracing enter and exit calls.
 */
package com.tallatix.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RefreshClickListener
    implements android.view.View.OnClickListener {

    final BatchDownloadAdapter adapter;

    RefreshClickListener(BatchDownloadAdapter batchdownloadadapter) {
        adapter = batchdownloadadapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        adapter.postSelectionChanged();
        NBSEventTraceEngine.onClickEventExit();
        return;
    }
}
