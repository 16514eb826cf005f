/*
 * Runnable that rebuilds the owning fragment's views each time it runs.
 */
package com.tallatix.android.view.bookstore;

 class PageRetryRunnable implements Runnable {
	final BookStoreBrowserFragment owner;

	PageRetryRunnable(final BookStoreBrowserFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void run() {
		owner.initViews();
	}
}
