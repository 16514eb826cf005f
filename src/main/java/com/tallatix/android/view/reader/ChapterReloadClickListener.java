/*
 * Click handler that reopens the chapter the reader's page controller currently holds, between the
 * click-tracing enter and exit calls.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChapterReloadClickListener implements View.OnClickListener {

    final BookActivity activity;

    ChapterReloadClickListener(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            // Only the chapter number is reused. Any exception, such as a null chapter, is printed
            // and swallowed so the exit trace call below still runs.
            this.activity.openChapter(this.activity.getPageController().getChapter().getChapterNum(), "", 0, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
