/*
 * When a pop message dialog closes, this stores the show count for the model and reports the task
 * finished.
 */
package com.tallatix.android.common.popup;

import android.content.DialogInterface;

import com.tallatix.android.common.database.ormlite.table.PopMessageModel;

class PopDismissListener implements DialogInterface.OnDismissListener {
    final PopMessageTask task;
    final PopMessageModel model;
    final int shownTimes;

    PopDismissListener(PopMessageTask task, PopMessageModel model, int shownTimes) {
        this.task = task;
        this.model = model;
        this.shownTimes = shownTimes;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Passes the count captured when the dialog was built, after any daily reset to 0.
        task.popMessageDao.markShown(model.getUniqueId(), shownTimes);
        task.errorCallback.onFinish();
    }
}
