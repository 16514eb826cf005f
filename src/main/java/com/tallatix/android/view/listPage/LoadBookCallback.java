/*
 * Result callback for the chapter directory fetch that LoadBookTask starts; it ignores the result
 * it receives.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.common.task2.ResultCallback;

class LoadBookCallback implements ResultCallback {

    final LoadBookTask loadTask;

    LoadBookCallback(LoadBookTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onResult(Object result) {

    }
}
