/*
 * Handles a tap on a chapter line's bulk-purchase control. It records an analytics event, cancels
 * any purchase dialog the adapter is already holding, and opens a bulk purchase dialog seeded with
 * the tapped chapter's number and id. The dialog reference is stored on the shared ChapterAdapter,
 * so each tap replaces the previous dialog rather than stacking another.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BulkBuyDialog;

@NBSInstrumented
class BuyChaptersListener implements View.OnClickListener {

    final ChapterAdapter owner;

    final Line line;

    BuyChaptersListener(ChapterAdapter owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("Purchasechapter_chapters");

        if (owner.buyDialog != null) {
            owner.buyDialog.cancel();
            owner.buyDialog = null;
        }

        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setChapterNum(line.getChapter().getChapterNum());
        chapterInfo.setChapterId(line.getChapter().getChapterId());
        // The adapter's context must be a BaseActivity, or this cast throws.
        owner.buyDialog = new BulkBuyDialog((BaseActivity) owner.context, owner.getBookInfo(), chapterInfo, new DialogCallback(this));
        owner.buyDialog.show();
        NBSEventTraceEngine.onClickEventExit();
    }
}
