/*
 * UpdateManager.showRetryDialog installs this as the failure dialog's dismiss control. A click
 * closes all dialogs AppDialogHelper manages for the stored activity, between the trace enter and
 * exit calls.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;

@NBSInstrumented
class CancelClickListener implements View.OnClickListener {
    final UpdateManager owner;
	final Activity activity;

	CancelClickListener(UpdateManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		AppDialogHelper.closeAllDialogs(activity);
		NBSEventTraceEngine.onClickEventExit();
	}

}
