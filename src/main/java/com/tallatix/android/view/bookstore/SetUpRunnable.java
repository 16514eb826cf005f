/*
 * Delayed setup step posted by BookStoreView.loadData: if the view is not built yet, it builds it
 * and then starts the first load.
 */
package com.tallatix.android.view.bookstore;

class SetUpRunnable implements Runnable {

    final BookStoreView view;

    SetUpRunnable(BookStoreView bookStoreView) {
        this.view = bookStoreView;
    }

    @Override
    public void run() {
        if (!view.isViewSetUp()) {
            view.setUpView();
            view.startLoad();
        }
    }
}
