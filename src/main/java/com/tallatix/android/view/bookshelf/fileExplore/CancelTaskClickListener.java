/*
 * Click handler that cancels the activity's scan dialog and then sets the field to null, so
 * ScanCountUpdater's null check stops it from writing to a dialog that is gone.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelTaskClickListener implements View.OnClickListener {
	final SearchActivity activity;
	CancelTaskClickListener(SearchActivity activity_) {
		activity = activity_;
	}
	@Override
	public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
		// Cancel must come before clearing the reference, because the call needs the live dialog.
		activity.scanDialog.cancel();
		activity.scanDialog = null;
        NBSEventTraceEngine.onClickEventExit();
	}
}
