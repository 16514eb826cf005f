/*
 * Holds a boolean captured at construction and, when run, passes it to the owning
 * BookmarkPullView's activity through updateBookmarkState, so the update happens whenever the task
 * executes.
 */
package com.tallatix.android.view.reader.view;

/**
 * 把标志转交给阅读页处理的任务
 */
class DeferredSettingRunnable implements Runnable {

    final BookmarkPullView owner;
    final boolean enable;

    DeferredSettingRunnable(BookmarkPullView bookmarkPullView, boolean flag) {
        this.owner = bookmarkPullView;
        this.enable = flag;
    }

    /**
     * 执行任务
     */
    @Override
    public void run() {
        this.owner.activity.updateBookmarkState(enable);
    }

}
