/*
 * Click handler for the scan's cancel control: it stops the scan through the activity and records
 * an analytics event. Tracing calls surround the body so the library can measure each click.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class ScanCancelClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ScanCancelClickListener(SearchActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
		activity.cancelScan();
		// The event name is a fixed key; renaming it starts a separate series in the analytics
		// data.
		EventTracker.trackEvent("bookshelf_suspend_sdcardreading_scan_cancel");
        NBSEventTraceEngine.onClickEventExit();
	}
}
