/*
 * Delayed action for the local-reading and to_local buttons. It records the sdcard-reading event
 * and starts SearchActivity from the host activity.
 */
package com.tallatix.android.view.homepage.browser;

import android.content.Intent;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;

class SearchOpenTask implements Runnable {
    final BookShelfFragment fragment;

    SearchOpenTask(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventTracker.trackEvent("bookshelf_suspend_sdcardreading");
        Intent intent = new Intent(fragment.activity, SearchActivity.class);
        fragment.activity.startActivity(intent);
    }
}
