/*
 * Holds one BaseDialog, set at construction, and cancels it on any click; the clicked view is used
 * only for click tracing.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 点击时取消dialog
 */
@NBSInstrumented
final class TaskDescCloseClickListener implements View.OnClickListener {

	/**
	 * Final, so each listener always cancels the same dialog.
	 */
	final BaseDialog dialog;

	TaskDescCloseClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The trace engine's enter and exit calls bracket the cancel so the click is recorded
		// around it.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
