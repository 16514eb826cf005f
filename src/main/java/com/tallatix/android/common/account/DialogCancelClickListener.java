/*
 * Dismiss-button handler for the update prompt built in UpdateManager.showUpdateDialog. For a
 * forced update a click closes all dialogs for the activity. For an optional update it cancels
 * only this dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class DialogCancelClickListener implements View.OnClickListener {
    final UpdateManager owner;
	final boolean force;
	final Activity activity;
	final UpdateDialog dialog;
	DialogCancelClickListener(UpdateManager owner, boolean force,
			Activity activity, UpdateDialog dialog) {
		this.owner = owner;
		this.force = force;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// force is the value of updateInfo.isForceUpdate() captured when the prompt was built.
		if (force) {
			AppDialogHelper.closeAllDialogs(activity);
		} else {
			dialog.cancel();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
