/*
 * Opens a comment's detail page when its row is tapped. It records a tracking event and passes the
 * comment's detail URL through ToolUtils.withServerAddress before opening it in the activity's pop
 * browser.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final BookInfoActivity activity;

    CommentItemClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        EventTracker.trackEvent("bookdetail_bookreviewdetail");
        // The position indexes commentList directly, so the list's rows must line up with that
        // list.
        activity.openPopBrowser(ToolUtils.withServerAddress(activity.commentList.get(position).getDetailUrl()));
        NBSEventTraceEngine.onItemClickExit();
    }
}
