/*
 * Removes the activity's floating view from its container and clears the reference, so a second
 * run does nothing.
 */
package com.tallatix.android.view.readbook;

/**
 * 移除浮动视图
 */
class RemoveViewTask implements Runnable {
	final MyBookActivity activity;
	
	RemoveViewTask(MyBookActivity paramMyBookActivity) {
		activity = paramMyBookActivity;
	}
	
	@Override
	public void run() {
		if (activity.floatingView != null) {
			activity.container.removeView(activity.floatingView);
			activity.floatingView = null;
		}
	}
}
