/*
 * Click handler for the end page's reward entry. It records a tracking event and opens the tip URL
 * from the end-page data in the end page's pop-up browser.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.BookEndPageData;

@NBSInstrumented
class EndPageRewardClickListener implements View.OnClickListener {

    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageRewardClickListener(BookEndInfoActivity bookEndInfoActivity, BookEndPageData bookEndPageData) {
        this.activity = bookEndInfoActivity;
        this.data = bookEndPageData;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("EndPage_reward");
        // Only the data object itself must be non-null here. The tip URL is handed to the browser
        // as it is, with no check.
        this.activity.openPopBrowser(this.data.getTipUrl());
        NBSEventTraceEngine.onClickEventExit();
    }
}
