/*
 * Runnable that scrolls the chapter list back to the saved item and pixel offset, both read from
 * the activity when it runs.
 */
package com.tallatix.android.view.listPage;

class RestoreScrollTask implements Runnable {

    final BatchDownloadActivity activity;

    RestoreScrollTask(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chapterListView.setSelectionFromTop(activity.scrollPosition, activity.scrollTop);
    }
}
