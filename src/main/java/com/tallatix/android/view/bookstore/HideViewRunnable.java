/*
 * Hides the owner's loading view when run.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;

class HideViewRunnable implements Runnable {
    final BookBarTab owner;

    HideViewRunnable(BookBarTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadingView.setVisibility(View.GONE);
    }
}
