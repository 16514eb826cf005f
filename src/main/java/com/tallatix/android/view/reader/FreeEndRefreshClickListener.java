/*
 * Click handler that opens the reader's chapter list, the same action as the other-chapter
 * listener but without a tracking event.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FreeEndRefreshClickListener implements View.OnClickListener {

    final BookActivity activity;

    FreeEndRefreshClickListener(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.showChapterList();
        NBSEventTraceEngine.onClickEventExit();
    }

}
