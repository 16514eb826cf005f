/*
 * Loads the current bookstore page and prepares the next one; it assumes the view is set up and
 * the current page is not the last.
 */
package com.tallatix.android.view.bookstore;

class StartLoadRunnable implements Runnable {

    final BookStoreView view;

    StartLoadRunnable(BookStoreView bookStoreView) {
        this.view = bookStoreView;
    }

    @Override
    public void run() {
        view.getCurrentFragment().loadData();
        view.getFragmentAt(1).initData();
    }
}
