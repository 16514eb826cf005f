/*
 * Starts DownloadServer from the owner's activity, passing the path of the batch file written by
 * StartupTask.cacheChapters; the bookId extra is left empty.
 */
package com.tallatix.android.view.startup;

import android.content.Intent;

import com.tallatix.android.service.DownloadServer;

class DownloadServiceStarter implements Runnable {
    final StartupTask owner;
    final String tempPath;

    DownloadServiceStarter(StartupTask owner, String tempPath) {
        this.owner = owner;
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        Intent m = new Intent(owner.activity, DownloadServer.class);
        m.putExtra("tempPath", tempPath);
        m.putExtra("bookId", "");

        owner.activity.startService(m);
    }
}
