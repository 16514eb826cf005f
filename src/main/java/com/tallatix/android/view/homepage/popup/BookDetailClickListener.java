/*
 * Handles the book-details row of the long-press book dialog. When exactly one shelf book is
 * selected, it records an event, closes the folder sheet and starts the book info screen with that
 * book's id. The owner's current bookDialog is dismissed in every case.
 */
package com.tallatix.android.view.homepage.popup;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;

import java.util.List;

@NBSInstrumented
class BookDetailClickListener implements View.OnClickListener {
    final BookshelfDialogs owner;
    final BaseActivity activity;

    BookDetailClickListener(BookshelfDialogs owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Entry and exit trace calls bracket the handler body.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        List<BookInfo> selected = this.owner.shelfController.getSelectedBooks();
        // A null list, no selection or several selected books all skip navigation.
        // showBookEditDialog toggles its book's selection before showing, which is how that book
        // reaches this list.
        if (selected != null && selected.size() == 1) {
            EventTracker.trackEvent("bookshelf_holddown_bookdetail");
            this.owner.closeBottomSheet();
            Intent intent = new Intent(this.activity, BookInfoActivity.class);
            intent.putExtra("bookId", selected.get(0).getBookId());
            this.activity.startActivity(intent);
        }

        // This runs outside the if, so the dialog closes even when nothing was opened.
        this.owner.bookDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
