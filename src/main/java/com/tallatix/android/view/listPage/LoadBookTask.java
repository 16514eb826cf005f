/*
 * Runnable that asks AccountTasks to fetch the chapter directory for the activity's bookId, with
 * both flags false. bookId is read when the task runs, not when it is built.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.task2.AccountTasks;

class LoadBookTask implements Runnable {

    final BatchDownloadActivity activity;

    LoadBookTask(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AccountTasks().fetchChapterDirectory(activity, false, activity.bookId, false,
                new LoadBookCallback(this));
    }
}
