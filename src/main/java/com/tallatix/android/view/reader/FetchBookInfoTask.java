/*
 * Makes sure a book's data is present locally, in the background, and then starts the
 * BookActivity's reader. It loads preset data and, when the shelf has no entry for the bookId from
 * arguments, restores that book's history and directories from the XML cache. Any exception yields
 * false, but onBookStored ignores the flag.
 */
package com.tallatix.android.view.reader;

import android.app.Activity;
import android.os.Bundle;

import com.tallatix.android.common.account.PresetDataLoader;
import com.tallatix.android.common.account.XmlCacheStore;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.BookTask;

class FetchBookInfoTask extends BookTask {
	final BookActivity activity;
	final Bundle arguments;
	final Bundle extraBundle;

	/**
	 * Constructor
	 */
	FetchBookInfoTask(BookActivity activity, Activity arg0,
			String arg1, boolean arg2, Bundle arguments, Bundle extraBundle) {
		super(arg0, arg1, arg2);
		this.activity = activity;
		this.arguments = arguments;
		this.extraBundle = extraBundle;
	}

	@Override
	public void onFinish(Object result) {
		onBookStored((Boolean) result);
	}

	@Override
	public Object runInBackground() throws Exception {
		return ensureBookStored();
	}

	public Boolean ensureBookStored() {
		Boolean flag;
        try {
            PresetDataLoader.initPresetData();
            String bookId = arguments.getString("bookId");
            boolean isExist = new BookShelfDao().findByBookId(bookId) != null;

            // Both tests check the same shelf lookup, so restoring happens exactly when no record
            // exists for this id.
            if (new BookShelfDao().findByBookId(bookId) == null || !isExist) {
                XmlCacheStore xmlCacheStore = new XmlCacheStore();
                xmlCacheStore.restoreBookHistory(bookId);
                xmlCacheStore.restoreDirectories(bookId);
            }
            flag = true;
        } catch(Exception e) {
            e.printStackTrace();
            flag = false;
        }

		return flag;
	}

	public void onBookStored(Boolean arg0) {
		// Without an extra bundle the reader is initialised as usual; otherwise it opens from the
		// bundle.
		if (extraBundle == null)
			activity.initReader();
		else {
			activity.openFromBundle(extraBundle);
		}
	}
}
