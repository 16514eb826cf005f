/*
 * Handles a click by cancelling the dialog and then loading the chapter beside the given one: the
 * next chapter when next is true, the previous one otherwise. A target number above zero is loaded
 * through a new AccountTasks. That call passes the reader's offline flag, the direction, extraFlag
 * and the auto-pay flag stored for the book's id. A target of zero or below shows the first-page
 * toast. A null chapter stops after cancelling the dialog.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

@NBSInstrumented
class ChapterJumpListener implements View.OnClickListener {
    final BookMenuManager reader;
    final MessageDialog dialog;

    final ChapterInfo chapter;

    final boolean next;

    final BookInfo book;

    final boolean extraFlag;

    ChapterJumpListener(BookMenuManager reader, MessageDialog dialog, ChapterInfo chapter, boolean next, BookInfo book, boolean extraFlag) {
        this.reader = reader;
        this.dialog = dialog;
        this.chapter = chapter;
        this.next = next;
        this.book = book;
        this.extraFlag = extraFlag;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // book is only used inside this branch, so with a null chapter book is never read.
        if (chapter != null) {
            int newChapterNum;
            if (next) {
                newChapterNum = chapter.getChapterNum() + 1;
            } else {
                newChapterNum = chapter.getChapterNum() - 1;
            }
            // For example, going back from chapter 1 gives 0, which fails this test and shows the
            // toast, while going forward from chapter 1 gives 2, which is loaded. Only the lower
            // bound is tested here.
            if (newChapterNum > 0) {
                // Only the chapter number is set, and the other fields keep their defaults.
                ChapterInfo chapterInfo = new ChapterInfo();
                chapterInfo.setChapterNum(newChapterNum);
                AccountTasks accountTasks = new AccountTasks();
                accountTasks.loadReadingData(reader.bookActivity, book, chapterInfo, reader.canReadOffline, next, extraFlag, PreferenceUtils.getAutoPayFlag(book.getBookId()));
            } else {
                ToolUtils.showToastResourceDefault(R.string.book_activity_first_page, false);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
