/*
 * Click handler for the end page's review entry. It records a tracking event and opens the comment
 * URL from the end-page data in the pop-up browser.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.BookEndPageData;

@NBSInstrumented
class EndPageReviewClickListener implements View.OnClickListener {

    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageReviewClickListener(BookEndInfoActivity bookEndInfoActivity, BookEndPageData bookEndPageData) {
        this.activity = bookEndInfoActivity;
        this.data = bookEndPageData;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("EndPage_bookreview");
        // Assumes both the data and its comment info are non-null. A null at either throws before
        // the exit trace call.
        this.activity.openPopBrowser(this.data.getCommentInfo().getCommentUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
