/*
 * Opens the reader at a given book and chapter for the native interface's activity, then refreshes
 * that book and the bookshelf if the reader is not already open.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.reader.BookActivity;

class OpenBookRunnable implements Runnable {
	final TaduNativeInterface nativeInterface;
	final String bookId;
	final String chapterId;

	OpenBookRunnable(TaduNativeInterface nativeInterface, String bookId,
			String chapterId) {
		this.nativeInterface = nativeInterface;
		this.bookId = bookId;
		this.chapterId = chapterId;
	}

	@Override
	public void run() {
		// chapterId is parsed with Integer.valueOf, so a null or non-numeric value throws
		// NumberFormatException here, before anything opens.
		AppDialogHelper.openBookReader(nativeInterface.activity, bookId,
				Integer.valueOf(chapterId), "", 0, -1, false);
		if (!BookActivity.getInstance().isOpen()) {
			BookActivity.getInstance()
					.refreshBook(true, true, true, true, bookId);
			BookShelfManager.getInstance().notifyShelfChanged();
		}
	}
}
