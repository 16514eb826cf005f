/*
 * Click handler for declining an update install: it records the installupdate_noinstall event,
 * then either calls AppDialogHelper.closeAllDialogs on the activity when forceExit is set or
 * cancels only the given UpdateDialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class InstallLaterClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final boolean forceExit;
	final Activity activity;
	final UpdateDialog dialog;

	InstallLaterClickListener(UpdateManager manager, boolean forceExit,
			Activity activity, UpdateDialog dialog) {
		this.manager = manager;
		this.forceExit = forceExit;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Opens the click trace; the matching exit call at the end must run after the work so the
		// trace spans it.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		EventTracker.trackEvent("installupdate_noinstall");
		if (forceExit) {
			AppDialogHelper.closeAllDialogs(activity);
		} else {
			dialog.cancel();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
