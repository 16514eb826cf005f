/*
 * Drives the chapter progress dialog. While the bar is dragged, it maps progress to a chapter
 * index and shows that chapter's name and percentage. On release, it jumps to the chosen chapter
 * if that differs from the current one, and the next and previous buttons move one chapter either
 * way. Every jump first sets the static brightnessChanged flag, which dismiss handling elsewhere
 * in the menu clears when it re-enables page turning.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.view.reader.view.dialog.ReadProgressDialog;

import java.text.DecimalFormat;
import java.util.List;

// Seek bar progress runs from 0 to 10000 (hundredths of a percent); index 0 is the cover.
class ReadProgressSeekListener implements ReadProgressDialog.ProgressListener {
    final BookMenuManager readerMenu;

    ReadProgressSeekListener(BookMenuManager menu) {
        readerMenu = menu;
    }

    @Override
    public void onStartTracking(SeekBar mSeekBar) {
        if (readerMenu.chapterCount > 0) {
            // Take 200 chapters: progress 2550 gives 2550 / 10000 * 200 = 51, which reads
            // directory entry 50. Any progress below 50 gives index 0, the cover. Full progress
            // 10000 gives 200, which reads entry 199.
            int direction = (int) ((float) mSeekBar.getProgress() / 10000.0F * (float) readerMenu.chapterCount);
            String chapterName;
            if (direction == 0) {
                chapterName = "封面";
            } else {
                List<BookDirectoryInfo> infoList = readerMenu.bookActivity.getDirectory().getList();
                chapterName = (infoList.get(direction - 1)).getChapterName();
            }

            // No popup is shown when the chapter count is 0 or the chapter name is null.
            if (chapterName != null) {
                readerMenu.chapterListDialog.showPopup(readerMenu.bookActivity.getReaderView(), mSeekBar.getProgress() / 100 + "." + mSeekBar.getProgress() % 100 + "%", chapterName);
            }
        }

    }

    @Override
    public void onStopTracking(SeekBar mSeekBar) {
        readerMenu.chapterListDialog.dismissPopup();
        // The index uses the same numbering as getChapterNum, with 0 standing for the cover, so
        // releasing on the current chapter neither jumps nor sets the flag.
        int direction = (int) ((float) mSeekBar.getProgress() / 10000.0F * (float) readerMenu.chapterCount);
        if (direction != readerMenu.bookActivity.getPageController().getCurrentPage().getChapterInfo().getChapterNum()) {
            BookMenuManager.brightnessChanged = true;
            readerMenu.bookActivity.jumpToChapter(direction, "", 0, false, false);
        }
    }

    @Override
    public void onSeekProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
        if (readerMenu.chapterCount > 0) {
            int chapterNum = (int) ((float) mSeekBar.getProgress() / 10000.0F * (float) readerMenu.chapterCount);
            String chapterName;
            if (chapterNum == 0) {
                chapterName = "封面";
            } else {
                List<BookDirectoryInfo> infoList = readerMenu.bookActivity.getDirectory().getList();
                chapterName = infoList.get(chapterNum - 1).getChapterName();
            }

            EventTracker.trackEvent("reader_menu_chaptersliding");
            // The label always shows two decimals, so progress 2550 shows as 25.50%.
            DecimalFormat df = new DecimalFormat("0.00");
            readerMenu.chapterListDialog.updateText(df.format((float) mSeekBar.getProgress() / 100.0F) + "%", chapterName);
        }

    }

    @Override
    public void onNextChapter() {
        EventTracker.trackEvent("reader_menu_nextchapter");
        BookMenuManager.brightnessChanged = true;
        // Next goes to the current chapter number plus 1 and previous to minus 1; the fourth
        // jumpToChapter argument is true only here.
        readerMenu.bookActivity.jumpToChapter(readerMenu.bookActivity.getPageController().getCurrentPage().getChapterInfo().getChapterNum() + 1, "", 0, true, false);
    }

    @Override
    public void onPreviousChapter() {
        EventTracker.trackEvent("reader_menu_lastchapter");
        BookMenuManager.brightnessChanged = true;
        readerMenu.bookActivity.jumpToChapter(readerMenu.bookActivity.getPageController().getCurrentPage().getChapterInfo().getChapterNum() - 1, "", 0, false, false);
    }
}
