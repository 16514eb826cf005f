/*
 * Opens the tapped line's chapter in the adapter's reader view, passing the chapter number and id
 * with fixed remaining arguments, bracketed by the click-trace enter and exit calls.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChapterDownloadListener implements View.OnClickListener {

    final ChapterAdapter owner;

    final Line line;

    ChapterDownloadListener(ChapterAdapter owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        owner.readerView.openChapter(line.getChapter().getChapterNum(), line.getChapter().getChapterId(), 0, true, false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
