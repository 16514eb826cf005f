/*
 * Shows or hides the chapter purchase screen. Showing may open the menu, deletes the current
 * chapter's cached page and database record, colours the purchase area for night or day mode, then
 * either reloads the chapter when auto pay is on or reveals the purchase layout. Hiding only hides
 * that layout.
 */
package com.tallatix.android.view.reader;

import android.graphics.Color;
import android.view.View;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class ReaderNightModeRunnable implements Runnable {
	final BookActivity activity;
	final boolean visible;

	/**
	 * Constructor
	 */
	ReaderNightModeRunnable(BookActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		if (visible) {
			// The menu opens only when it is closed and a progress update is pending.
			if (!activity.isMenuOpen() && activity.needProgressUpdate) {
				activity.toggleMenu(true);
			}
			// Deletion failures are printed, and the screen is still set up afterwards.
			try {
				CacheFileUtil.deleteCachedPage(activity.readingState.getBookInfo().getBookId(),
						activity.readingState.getChapterInfo().getChapterNum());
				new ChapterDao().deleteChapter(activity.readingState.getBookInfo().getBookId(),
						activity.readingState.getChapterInfo().getChapterNum());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ToolUtils.hideLoading();

			if (activity.getReaderSettings().isNightMode()) {
				activity.purchaseBackground.setBackgroundColor(Color.BLACK);

				activity.purchaseTipText.setTextColor(Color.parseColor("#999999"));

				// Only night mode sets the free-out-of-date button background; day mode leaves it
				// as it was.
				activity.freeOutOfDateButton
						.setBackgroundResource(R.drawable.btn_free_out_of_date_night);

			} else {
				activity.purchaseBackground.setBackgroundColor(Color.WHITE);

				activity.purchaseTipText.setTextColor(Color.parseColor("#333333"));

			}
			// With auto pay on, the chapter is reloaded and the purchase layout's visibility is
			// left unchanged.
			if (PreferenceUtils.getAutoPayFlag(activity.readingState.getBookInfo().getBookId())) {
				activity.loadChapter(activity.readingState.getChapterInfo().getChapterNum(), "", 0,
						false, false);
			} else {
				if (activity.purchaseLayout != null) {
					activity.purchaseLoadingView.setVisibility(View.GONE);
					activity.purchaseLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (activity.purchaseLayout != null) {
				activity.purchaseLayout.setVisibility(View.GONE);
			}
		}
	}
}
