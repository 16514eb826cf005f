/*
 * Deferred copy of PullToRefreshHeader.resetLabels, posted when that call throws; it restores the
 * pull label and shows the arrow.
 */
package com.tallatix.android.view.browser.customControls;

import android.view.View;

class ShowPullLabelRunnable implements Runnable {
	
	final PullToRefreshHeader header;
	
	ShowPullLabelRunnable(PullToRefreshHeader header) {
		this.header = header;
	}
	
	@Override
	public void run() {
		header.titleView.setText(header.pullLabel);
        header.arrowImage.setVisibility(View.VISIBLE);
    }

}
