/*
 * Delayed action for the Wi-Fi menu and to_wifi buttons. It records the Wi-Fi event and starts
 * ComputerImportActivity from the host activity.
 */
package com.tallatix.android.view.homepage.browser;

import android.content.Intent;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;

class WifiImportTask implements Runnable {
    final BookShelfFragment fragment;

    WifiImportTask(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventTracker.trackEvent("bookshelf_suspend_wifi");
        Intent intent = new Intent(fragment.activity, ComputerImportActivity.class);
        fragment.activity.startActivity(intent);
    }
}
