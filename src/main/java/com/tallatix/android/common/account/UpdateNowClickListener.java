/*
 * Confirm button of the update prompt: it cancels the prompt, then routes on force. A forced
 * update goes to showDownloadDialog with a visible progress dialog; an optional one goes to
 * startDownload and shows no progress dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class UpdateNowClickListener implements View.OnClickListener {
    final UpdateManager owner;
	final UpdateDialog dialog;
	final boolean force;
	final Activity activity;
	final UpdateInfo info;
	UpdateNowClickListener(UpdateManager owner, UpdateDialog dialog,
			boolean force, Activity activity, UpdateInfo info) {
		this.owner = owner;
		this.dialog = dialog;
		this.force = force;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// Both targets return at once while the static downloading flag is set, so a tap during a
		// running download starts nothing.
		if (force) {
			owner.showDownloadDialog(activity, info);
		} else {
			//非强制更新，在后台下载
			owner.startDownload(activity, info);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
