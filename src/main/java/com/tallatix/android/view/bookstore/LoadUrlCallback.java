/*
 * Opens the stored URL as a web page in the owner's activity with the owner's title once the task
 * reports back; the result itself is ignored.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.task2.ResultCallback;

class LoadUrlCallback implements ResultCallback {
    final BookBarTab owner;
    final String url;

    LoadUrlCallback(BookBarTab owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onResult(Object result) {
        owner.activity.openWebPage(this.url, owner.getTitle());
    }
}
