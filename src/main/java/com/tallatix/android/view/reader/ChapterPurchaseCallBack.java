/*
 * Applies the answer to whether a chapter can be read by marking it locked or unlocked. When no
 * answer arrives, it decides locally from borrowing and free periods. Unless the activity is still
 * composing, it then refreshes the page, shows the lock screen or the unlocked reader, hides
 * loading and reports the chapter as shown.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.UserInfo;

class ChapterPurchaseCallBack implements CallBackInterface {
	final BookActivity activity;
	final ChapterInfo chapter;
	final BookInfo book;

	/**
	 * Constructor
	 */
	ChapterPurchaseCallBack(BookActivity activity, ChapterInfo chapter,
			BookInfo book) {
		this.activity = activity;
		this.chapter = chapter;
		this.book = book;
	}
	
	@Override
	public Object callBack(Object canReadResult) {

		// Cleared first because ComposeResultRunnable only shows the chapter while this flag is
		// false.
		activity.checkingCanRead = false;
		
		if (canReadResult != null) {

			// A canRead of 1 unlocks the chapter; any other value locks it.
			if (((ChapterCanRead) canReadResult).getCanRead() == 1) {
				chapter.setDelete(false);
			} else {
				chapter.setDelete(true);
			}

		} else {

			// Local fallback: a borrowed book stays open until the user's borrow card end time,
			// and a free chapter until its free end time. A chapter that is neither borrowed nor
			// free is left unlocked.
			if (book.getIsBorrowed() >= 1
					|| chapter.getIsFree() == 1) {

				UserInfo userInfo = ApplicationData.instance
						.getUserManager().getUserInfo();

				// For example, a borrowed book with a card ending in the future is unlocked even
				// if its free period is over; once both times have passed, the chapter is locked.
				if (book.getIsBorrowed() > 0 && System.currentTimeMillis() < userInfo.getBorrowCardEndTime()) {
					chapter.setDelete(false);
				} else if (chapter.getIsFree() == 1
						&& chapter.getFreeEndTime() > System
								.currentTimeMillis()) {
					chapter.setDelete(false);
				} else {
					chapter.setDelete(true);
				}

			} else {
				chapter.setDelete(false);
			}
		}

		// While composition is still running, showing is left to ComposeResultRunnable, which
		// reads the delete flag set above.
		if (!activity.composing) {

			try {
				activity.refreshPage(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (chapter.isDelete()) {
				activity.setChapterLocked(true);

			} else {
				activity.refreshReader();
				activity.setChapterLocked(false);
				if (!activity.isMenuOpen() && activity.needProgressUpdate) {
					activity.needProgressUpdate = false;
					activity.updateProgress();
				}
			}

			ToolUtils.hideLoading();
			activity.onChapterShown();
		}
		
		return canReadResult;
	}
}
