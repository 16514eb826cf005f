/*
 * Callable that calls FeedBackAliActivity.updateStatus with the fixed value 32 and returns null.
 */
package com.tallatix.android.view.account;

import java.util.concurrent.Callable;

class FeedBackStatusTask implements Callable {

    final FeedBackAliActivity activity;

    FeedBackStatusTask(FeedBackAliActivity aliactivity) {
        activity = aliactivity;
    }

    @Override
    public Object call() throws Exception {
        activity.updateStatus(32);
        return null;
    }
}
