/*
 * Opens the detail page of one of the author's other books when its row is tapped. It records a
 * tracking event, then starts BookInfoActivity with that book's id. The click is wrapped in NBS
 * enter and exit trace calls.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class AuthorBookClickListener implements AdapterView.OnItemClickListener {
    final BookEndDataCallback owner;

    AuthorBookClickListener(BookEndDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        EventTracker.trackEvent("bookdetail_relatedbook_sameauthor");
        Intent intent = new Intent(owner.fragment.activity, BookInfoActivity.class);
        // The position indexes the author list in owner.data at click time. BookEndDataCallback
        // replaces that field on every successful response.
        intent.putExtra("bookId", owner.data.getAuthorOtherBooks().get(position).getBookId());
        owner.fragment.activity.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
