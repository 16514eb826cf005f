/*
 * Timeout action for ChapterCanReadTask: if the task has not called back yet, it cancels the
 * repository's work, calls back with null and marks the task finished.
 */
package com.tallatix.android.common.task2;

class ChapterCanReadTimeoutRunnable implements Runnable {

    final ChapterCanReadTask owner;

    ChapterCanReadTimeoutRunnable(ChapterCanReadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.finished) {
            owner.repository.cancel();
            owner.callback.callBack(null);
            owner.finished = true;
        }
    }
}
