/*
 * Deferred reset that PullToRefreshBase.reset posts when resetting throws; it repeats reset's
 * steps through the package-private fields.
 */
package com.tallatix.android.view.browser.customControls;

class ResetRunnable implements Runnable {
	
	final PullToRefreshBase pullToRefresh;
	
	ResetRunnable(PullToRefreshBase pullToRefresh) {
		this.pullToRefresh = pullToRefresh;
	}
	
	@Override
	public void run() {
		// back to the reset state
		pullToRefresh.state = 0;
		pullToRefresh.isBeingDragged = false;
		
		if (null != pullToRefresh.headerLayout) pullToRefresh.headerLayout.resetLabels();
		pullToRefresh.smoothScrollTo(0);
	}

}
