/*
 * Adapts a ScoTaskRunner to Runnable, so running it calls the owner's runPendingTask.
 */
package app.audio;

/** 执行 ScoTaskRunner 的待处理任务 */
class PendingTaskRunnable implements Runnable {
	final ScoTaskRunner owner;
	PendingTaskRunnable(ScoTaskRunner owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		this.owner.runPendingTask();
	}
}
