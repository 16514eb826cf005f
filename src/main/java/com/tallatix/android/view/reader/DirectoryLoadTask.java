/*
 * Fills a fresh BookDirectoryList on the BookActivity, in the background, from a zip file in the
 * book's folder. The task always yields null, and onDirectoryLoaded does nothing with it.
 */
package com.tallatix.android.view.reader;

import android.app.Activity;

import com.tallatix.android.common.exception.CauseException;
import com.tallatix.android.common.task2.BaseTask;
import com.tallatix.android.common.task2.ResponseParser;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryList;

class DirectoryLoadTask extends BaseTask {
	final BookActivity activity;
	final String bookId;

	/**
	 * Constructor
	 */
	DirectoryLoadTask(BookActivity activity, Activity arg0, String bookId) {
		super(arg0);
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public void onFinish(Object result) {
		onDirectoryLoaded((String) result);
	}

	@Override
	public Object runInBackground() throws Exception {
		return loadDirectory();
	}

	public String loadDirectory() {
		try {
			// The list is replaced before parsing, so after a CauseException the activity holds
			// the new list rather than the previous one.
			activity.directoryList = new BookDirectoryList();
			// The path joins the storage path, the books directory, the book id and the md5 of a
			// fixed string.
			ResponseParser.loadDirectoryFromZip(
					activity.directoryList,
					ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR
							+ bookId + "/"
							+ ToolUtils.md5("directorys"));
		} catch (CauseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void onDirectoryLoaded(String result) {
		
	}
}
