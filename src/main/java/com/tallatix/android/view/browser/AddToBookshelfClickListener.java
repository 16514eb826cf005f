/*
 * Click handler for the add-to-bookshelf button of one search result. It records an analytics
 * event, then asks the shared utility to add that result's book id to the bookshelf, using the
 * search activity as context.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.BookResult;

@NBSInstrumented
class AddToBookshelfClickListener implements View.OnClickListener {
    final SearchBookActiviy activity;
    final BookResult.SearchBookInfo bookInfo;

    AddToBookshelfClickListener(SearchBookActiviy activiy, BookResult.SearchBookInfo info) {
        activity = activiy;
        bookInfo = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("SearchResults_AddtoBookshelf");
        // The book id comes from the result captured when this listener was built, so each row
        // needs its own listener instance.
        ToolUtils.addToBookshelf(activity, bookInfo.getBookId(), null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
