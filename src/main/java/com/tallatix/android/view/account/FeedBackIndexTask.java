/*
 * Runnable that applies a status value, captured at construction, to FeedBackAliActivity's status
 * view.
 */
package com.tallatix.android.view.account;

class FeedBackIndexTask implements Runnable {

	final FeedBackAliActivity activity;
	final int status;

	FeedBackIndexTask(FeedBackAliActivity aliactivity, int i) {
		activity = aliactivity;
		status = i;
	}

	@Override
	public void run() {
		activity.statusView.setStatus(status);
	}
}
