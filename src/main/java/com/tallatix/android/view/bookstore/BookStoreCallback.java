/*
 * Result callback that ignores the result it gets and opens a tab in the owner fragment's main
 * activity, using the stored title and the fixed "书城" label.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.task2.ResultCallback;

 class BookStoreCallback implements ResultCallback {
	final BookStoreBrowserFragment owner;
	final String title;

	BookStoreCallback(final BookStoreBrowserFragment fragment,
			final String title) {
		owner = fragment;
		this.title = title;
	}

	@Override
	public void onResult(Object arg) {
		owner.mainActivity.openTab(title, "书城");
	}
}
