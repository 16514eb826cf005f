/*
 * Ends the web view's refresh state on the UI thread, reaching the fragment through the parent
 * task.
 */
package com.tallatix.android.view.homepage.browser;

class ScrollTopUiTask
		implements Runnable
{
	final ScrollTopTask parentTask;

	ScrollTopUiTask(ScrollTopTask task) {
		this.parentTask = task;
	}

	@Override
	public void run()
	{
		parentTask.fragment.webView.refreshComplete();
	}
}
