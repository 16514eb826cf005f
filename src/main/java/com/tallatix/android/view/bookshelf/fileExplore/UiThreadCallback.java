/*
 * Hands each upload event, on the caller's thread, to a new ProgressUpdateRunnable run on the
 * activity's UI thread; it always returns null.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import com.tallatix.android.model.CallBackInterface;

class UiThreadCallback implements CallBackInterface {

    final ComputerImportActivity activity;

    UiThreadCallback(ComputerImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object event) {
        activity.runOnUiThread(new ProgressUpdateRunnable(this, event));
        return null;
    }
}
