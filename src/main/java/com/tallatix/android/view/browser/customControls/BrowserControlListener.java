/*
 * Callbacks PullToRefreshBase fires on pull start or refresh trigger.
 */
package com.tallatix.android.view.browser.customControls;

public interface BrowserControlListener {
	
	void onRefresh();
	
    void onPullStateChanged();

}
