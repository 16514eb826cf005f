/*
 * Click handler for a search result row. It logs a click event, then opens BookInfoActivity with
 * the row's book id under the "bookId" extra. The holder and book are the ones captured when the
 * row was last bound.
 */
package com.tallatix.android.view.browser.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class BookClickListener implements View.OnClickListener {
    final BookResultAdapter.SearchItemHolder holder;
    final BookResult.SearchBookInfo info;

    BookClickListener(BookResultAdapter.SearchItemHolder h, BookResult.SearchBookInfo i) {
        holder = h;
        info = i;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The event depends on the whole result set, not on this row. Every row logs
        // SearchResults_ClickBook when the result has a match, and SearchResults_ClickRecommend
        // otherwise.
        if (holder.result.isHaseMatch()) {
            EventTracker.trackEvent("SearchResults_ClickBook");
        } else {
            EventTracker.trackEvent("SearchResults_ClickRecommend");
        }
        Intent intent = new Intent(holder.activity, BookInfoActivity.class);
        intent.putExtra("bookId",info.getBookId());
        holder.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
