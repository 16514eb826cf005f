/*
 * Item-click handler that records a tracking event and then opens the tapped community entry's URL
 * in the end page's pop-up browser.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.BookEndPageData;

@NBSInstrumented
class EndPageCommunityItemClickListener implements AdapterView.OnItemClickListener {

    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageCommunityItemClickListener(BookEndInfoActivity bookEndInfoActivity, BookEndPageData bookEndPageData) {
        this.activity = bookEndInfoActivity;
        this.data = bookEndPageData;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        EventTracker.trackEvent("EndPage_yutang");
        // There are no null or bounds checks here, unlike the author-book handler. The data, its
        // community list and the entry at this position must all exist, or the call throws before
        // the exit trace.
        this.activity.openPopBrowser(this.data.getCommunityInfo().get(position).getCommunityUrl());
        NBSEventTraceEngine.onItemClickExit();
    }
}
