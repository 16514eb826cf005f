package com.tallatix.android.view.account.task;

/**
 * Clears the claim guard set when the remove animation started.
 */
class ResetFlagRunnable2 implements Runnable {
    final TaskRemoveAnimListener listener;

    ResetFlagRunnable2(TaskRemoveAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loading = false;
    }
}
