package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

/**
 * Handles the borrow row of the long-press book dialog. It records an event and asks the shelf
 * manager singleton to borrow the stored book for the stored activity. It then dismisses whatever
 * dialog the owner's bookDialog field holds at click time.
 */
@NBSInstrumented
class BorrowBookClickListener implements View.OnClickListener {
    final BookshelfDialogs owner;
    final BaseActivity activity;
    final BookInfo info;

    BorrowBookClickListener(BookshelfDialogs owner, BaseActivity activity, BookInfo info) {
        this.owner = owner;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_holddown_borrowbook");
        // The third argument is passed as null.
        BookShelfManager.getInstance().borrowBook(this.activity, this.info, null);
        this.owner.bookDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
