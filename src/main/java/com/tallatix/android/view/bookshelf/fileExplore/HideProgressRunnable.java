/*
 * Hides ComputerImportActivity's upload progress layout; ProgressUpdateRunnable schedules it two
 * seconds after an upload finishes.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final ComputerImportActivity activity;

    HideProgressRunnable(ComputerImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadProgressLayout.setVisibility(View.INVISIBLE);
    }
}
