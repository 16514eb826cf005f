/*
 * Runnable that writes false to the loading flag of the fragment reached through the given
 * remove-animation listener.
 */
package com.tallatix.android.view.account.task;

/**
 * Clears the claim guard set when the remove animation started.
 */
class ResetLoadingRunnable implements Runnable {
    final TaskRemoveAnimListener listener;

    ResetLoadingRunnable(TaskRemoveAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loading = false;
    }
}
