/*
 * Handles a tap on one bookmark row's delete icon. It carries the row position captured when the
 * row was bound and passes it to the adapter's DeleteCallback, between the trace engine's enter
 * and exit calls.
 */
package com.tallatix.android.view.listPage.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BookMarkDeleteListener implements View.OnClickListener {
    final BookMarkAdapter adapter;
    final int position;

    BookMarkDeleteListener(BookMarkAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.adapter.deleteCallback.onDelete(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
