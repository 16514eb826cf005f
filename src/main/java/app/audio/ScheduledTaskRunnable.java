/*
 * Adapts a ScoTaskRunner to Runnable, so running it calls the owner's runScheduledTask.
 */
package app.audio;

/** 执行 ScoTaskRunner 的计划任务 */
class ScheduledTaskRunnable implements Runnable {
	final ScoTaskRunner owner;
	ScheduledTaskRunnable(ScoTaskRunner owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		this.owner.runScheduledTask();
	}
}
