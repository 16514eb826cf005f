/*
 * Closes the menus and starts the chapter error screen, passing the book id and the current
 * chapter's id and name as intent extras.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.ChapterErrorActivity;

/** The more menu's error item: opens the chapter error report for the current chapter. */
class ReportErrorClickListener implements View.OnClickListener {
    final BookMenuManager menu;

    ReportErrorClickListener(BookMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismissAll(true);
        // The chapter is taken from the page on screen now and held in a local, so the id and name
        // extras come from the same chapter object.
        ChapterInfo chapter = menu.bookActivity.getPageController().getCurrentPage().getChapterInfo();
        Intent intent = new Intent();
        // The screen is addressed by class, and the extra keys bookId, chapterId and chapterName
        // must match what that screen reads.
        intent.setClass(menu.bookActivity, ChapterErrorActivity.class);
        intent.putExtra("bookId", menu.bookActivity.getPageController().getBookInfo().getBookId());
        intent.putExtra("chapterId", chapter.getChapterId());
        intent.putExtra("chapterName", chapter.getChapterName());
        menu.bookActivity.startActivity(intent);
    }
}
