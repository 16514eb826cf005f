/*
 * Runnable that UpdateServiceCallback.onPercentChanged posts to the UI thread. It writes the
 * percent to the progress bar at most once per second, using the manager's shared lastProgressTime
 * as the throttle. For example, a call 600 ms after the last write is dropped.
 */
package com.tallatix.android.common.account;

class ProgressUpdater implements Runnable {
    final UpdateServiceCallback owner;
	final int progress;
	ProgressUpdater(UpdateServiceCallback owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		long nowTime = System.currentTimeMillis();
		if (nowTime - owner.owner.lastProgressTime >= 1000) {
			owner.owner.lastProgressTime = System.currentTimeMillis();
			if (owner.owner.progressDialog != null) {
				owner.owner.progressDialog.getProgressBar().setProgress(progress);
			}
		}
	}
}
