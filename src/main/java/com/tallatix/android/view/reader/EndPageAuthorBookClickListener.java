/*
 * Item-click handler for the end page's list of other books by the same author. It looks up the
 * tapped book in the end-page data passed in, records a tracking event and opens that book's
 * detail screen with its id.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;

@NBSInstrumented
class EndPageAuthorBookClickListener implements AdapterView.OnItemClickListener {

    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageAuthorBookClickListener(BookEndInfoActivity bookEndInfoActivity, BookEndPageData bookEndPageData) {
        this.activity = bookEndInfoActivity;
        this.data = bookEndPageData;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Nothing happens when the data or its list is null. The position indexes the list
        // directly, so the adapter must show this same list in the same order; a position past its
        // end throws.
        if (this.data != null && this.data.getAuthorOtherBooks() != null) {
            BookEndPageBooksInfo bookEndPageBooksInfo = this.data.getAuthorOtherBooks().get(position);
            if (bookEndPageBooksInfo != null) {
                EventTracker.trackEvent("EndPage_authorbooks");
                Intent intent = new Intent(this.activity, BookInfoActivity.class);
                intent.putExtra("bookId", bookEndPageBooksInfo.getBookId());
                this.activity.startActivity(intent);
                // The exit trace is called on both the early-return path and the fall-through
                // path, so every enter call is paired.
                NBSEventTraceEngine.onItemClickExit();
                return;
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
