/*
 * Drives the chapter progress slider, whose progress holds the position in hundredths of a
 * percent. While the user drags, the tip text and showText render that value as a percentage. On
 * release the tip is dismissed and the reader jumps to the matching offset in the current chapter.
 * The page view then redraws.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.SeekBar;

import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

class ChapterSeekListener implements SeekBar.OnSeekBarChangeListener {

	final int pageIndex;
	final int pageCount;
	final ReaderMenuManager reader;

	ChapterSeekListener(ReaderMenuManager readerMenu, int totalPageIndex,
			int totalPageCoNum) {
		reader = readerMenu;
		pageIndex = totalPageIndex;
		pageCount = totalPageCoNum;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (reader.showText != null) {
			MobclickAgent.onEvent(ApplicationData.instance,
					"reader_menu_chaptersliding");
			BehaviorLogManager.INSTANCE.appendLog(
					"reader_menu_chaptersliding", false);
			DecimalFormat format = new DecimalFormat("0.00");
			// Progress is divided by 100 and formatted with two decimals; e.g. progress 4567 shows
			// "45.67%".
			reader.showText.setText(format
					.format((float) reader.progressBar.getProgress() / 100)
					+ "%");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		reader.showTipText(reader.progressBar.getProgress() / 100 + "."
				+ reader.progressBar.getProgress() % 100 + "%", pageIndex,
				pageCount);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		reader.dismissTipText();
		float percent = (float) reader.progressBar.getProgress() / 100;
		// Only full progress, 10000 or 100%, passes the total size directly. Otherwise offset =
		// percent * totalSize / 100, cast down to int; e.g. 25.00% of a total size of 8000 gives
		// 2000.
		if (percent == 100) {
			reader.activity.jumpToChapter(reader.activity.getPageView().getChapterIndex(), reader.activity.getPageView()
					.getTotalSize(), "");
			reader.activity.getPageView().redraw();
		} else {
			reader.activity.jumpToChapter(reader.activity.getPageView().getChapterIndex(), (int) (percent
					* reader.activity.getPageView().getTotalSize() / 100), "");
			reader.activity.getPageView().redraw();
		}
	}
}
