/*
 * Return-book button in the per-book dialog that logs the event, asks the shared BookShelfManager
 * to return the book captured at construction, and closes bookDialog.
 */
package com.tallatix.android.view.homepage.popup;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

@NBSInstrumented
class ReturnBookClickListener implements View.OnClickListener {

    final BookshelfDialogs owner;
    final BaseActivity activity;
    final BookInfo book;

    ReturnBookClickListener(BookshelfDialogs owner, BaseActivity activity, BookInfo book) {
        this.owner = owner;
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("bookshelf_holddown_returnbook");
        // The dialog closes as soon as returnBook returns; nothing here checks whether the return
        // went through.
        BookShelfManager.getInstance().returnBook(activity, book, null);
        owner.bookDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
