/*
 * Runs after an order or free-period request. It clears the composing and waiting flags and
 * refreshes the page unless the menu is open. It also fetches user data when the held chapter asks
 * for the free-period dialog.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackBookOrder;
import com.tallatix.android.model.ChapterInfo;

class FreePeriodCallBack extends CallBackBookOrder {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	FreePeriodCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public ChapterInfo getChapterInfo() {
		return super.getChapterInfo();
	}
	
	@Override
	public void setChapterInfo(ChapterInfo cpInfo) {
		super.setChapterInfo(cpInfo);
	}

	@Override
	public Object callBack(Object buyResult) {
		activity.composing = false;
		activity.readerController.waiting = false;
		if (!activity.isMenuOpen()) {
			activity.refreshPage(false);
		}
		// A missing chapter, or a dialog flag of zero or less, skips the user data fetch.
		if (getChapterInfo() != null && getChapterInfo().getIsShowFreePeriodDialog() > 0) {
			ToolUtils.fetchUserData(activity);
		}
		return null;
	}
}
