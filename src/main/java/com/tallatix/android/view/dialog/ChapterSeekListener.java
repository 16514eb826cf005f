/*
 * Connects the reader's chapter seek bar to page navigation. Starting a drag shows a preview with
 * the percentage and title, dragging updates those labels, and releasing closes the preview and
 * jumps to the page. Seek progress is zero-based while reader pages start at 1.
 */
package com.tallatix.android.view.dialog;

import android.view.View;
import android.widget.SeekBar;

import com.tallatix.android.common.util.EventTracker;

class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ChapterSeekDialog owner;

    ChapterSeekListener(ChapterSeekDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The preview popup is cleared before navigating, and nulling it keeps a second release
        // from dismissing it again.
        if (owner.popup != null) {
            owner.popup.dismiss();
            owner.popup = null;
        }
        // Progress is zero-based and pages start at 1, so progress 0 goes to page 1.
        int newIndex = seekBar.getProgress() + 1;
        owner.reader.gotoPage(newIndex);
        owner.reader.jumpToChapter();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int pageIndex = seekBar.getProgress();
        // Progress is read in hundredths of a percent; for example, 1234 is shown as "12.34%".
        String percentStr = (pageIndex / 100) + "." + (pageIndex % 100) + "%";
        String title = owner.reader.getTitleByPage(pageIndex + 1);
        owner.showPreview(percentStr, title);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EventTracker.trackEvent("reader_menu_chaptersliding");
        if (owner.percentView != null && fromUser) {
            // Example: progress 50 on a bar with max 200 gives 50 / 200 × 100 = 25, formatted by
            // percentFormat.
            owner.percentView.setText(owner.percentFormat.format(owner.seekBar.getProgress()
                    / (float) seekBar.getMax() * 100f) + "%");
        }
        // The title follows the drag only while the percent label is visible and the change comes
        // from the user.
        if (owner.percentView != null && owner.percentView.getVisibility() == View.VISIBLE && fromUser) {
            owner.titleView.setText(owner.reader.getTitleByPage(progress + 1));
        }
    }
}
