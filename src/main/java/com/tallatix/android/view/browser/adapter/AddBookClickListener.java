/*
 * Click handler for a search row's add button. It adds the row's book to the bookshelf through
 * ToolUtils, using the holder's activity and the book captured when the row was bound.
 * SearchItemHolder.bind attaches it only when the result has a match, creating a new one on every
 * bind.
 */
package com.tallatix.android.view.browser.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.BookResult;

@NBSInstrumented
class AddBookClickListener implements View.OnClickListener {
    final BookResultAdapter.SearchItemHolder holder;
    final BookResult.SearchBookInfo info;

    AddBookClickListener(BookResultAdapter.SearchItemHolder h, BookResult.SearchBookInfo i) {
        holder = h;
        info = i;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ToolUtils.addToBookshelf(holder.activity, info.getBookId(), null);
        NBSEventTraceEngine.onClickEventExit();
    }
}
