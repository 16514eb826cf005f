/*
 * Click handler on the free-reading end view that records a tracking event and then opens the
 * reader's chapter list.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class FreeEndOtherChapterClickListener implements View.OnClickListener {

    final BookActivity activity;

    FreeEndOtherChapterClickListener(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("reader_freeend_otherchapter");
        this.activity.showChapterList();
        NBSEventTraceEngine.onClickEventExit();
    }

}
