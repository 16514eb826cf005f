/*
 * When composition succeeded and the book is not yet shelved, puts it at the front of the stored
 * bookshelf. It renumbers every entry by list index and writes them all back, then sleeps three
 * seconds before ending.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

class DatabaseSaveThread extends Thread {
	final ComposeResultRunnable parent;

	/**
	 * Constructor
	 */
	DatabaseSaveThread(ComposeResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		try {
			if (parent.parent.activity.composeSucceeded
					&& !parent.parent.activity.isInBookShelf()) {
				BookShelfDao bookShelfDao = new BookShelfDao();
				List<BookInfo> tempBookList = bookShelfDao
						.queryBooksByPosition();
				if (tempBookList == null) {
					tempBookList = new ArrayList<BookInfo>();
				}
				// Membership uses BookInfo equality; e.g. shelf [A, B] with new book C becomes [C,
				// A, B] at positions 0, 1 and 2.
				if (!tempBookList.contains(parent.parent.book)) {
					tempBookList.add(0, parent.parent.book);
				}
				for (int j = 0; j < tempBookList.size(); j++) {
					tempBookList.get(j).setPosition(j);
				}
				bookShelfDao.upsertBookInfos(tempBookList, true);
			}
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
}
