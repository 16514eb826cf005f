/*
 * Wraps BookBarTab.initAndLoad in a Runnable, so BookBarTab.loadData can post it with a delay and
 * refresh can cancel it.
 */
package com.tallatix.android.view.bookstore;

class BookBarRefreshRunnable implements Runnable {
	final BookBarTab tab;

	BookBarRefreshRunnable(BookBarTab tab) {
		this.tab = tab;
	}

	@Override
	public void run() {
		tab.initAndLoad();
	}
}
