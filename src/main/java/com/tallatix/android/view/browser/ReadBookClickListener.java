/*
 * Click handler for a search result's read button. It logs an event, looks the book up on the
 * local bookshelf and opens the reader. A shelved book resumes at its saved chapter number,
 * chapter id, offset and total size. A book not on the shelf opens at chapter 0, with an empty
 * chapter id, offset 0 and total size -1.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.BookResult;

@NBSInstrumented
class ReadBookClickListener implements View.OnClickListener {
    final SearchBookActiviy activity;
    final BookResult.SearchBookInfo bookInfo;

    ReadBookClickListener(SearchBookActiviy activiy, BookResult.SearchBookInfo info) {
        activity = activiy;
        bookInfo = info;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("SearchResults_ReadingBook");
        // A null result means the book is not on the shelf. A non-null book is expected to carry
        // chapter info, since all three chapter values are read from it.
        BookInfo book = new BookShelfDao().findByBookId(bookInfo.getBookId());
        if (book != null) {
            AppDialogHelper.openBookReader(activity, book.getBookId(), book.getChapterInfo().getChapterNum(),
                    book.getChapterInfo().getChapterId(), book.getChapterInfo().getChapterOffset(), book.getChapterTotalSize(), false);
        } else {
            AppDialogHelper.openBookReader(activity, bookInfo.getBookId(), 0, "", 0, -1, false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
