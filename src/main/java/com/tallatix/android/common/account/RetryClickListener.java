/*
 * Retry button of the failure dialog from UpdateManager.showRetryDialog: it cancels that dialog
 * and re-enters the foreground download flow with the same activity and update info.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

@NBSInstrumented
class RetryClickListener implements View.OnClickListener {
    final UpdateManager owner;
	final UpdateDialog dialog;
	final Activity activity;
	final UpdateInfo info;
	RetryClickListener(UpdateManager owner, UpdateDialog dialog,
			Activity activity, UpdateInfo info) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		// showDownloadDialog returns at once while the static flag is true, so it is cleared
		// first; otherwise the retry would do nothing.
		UpdateManager.downloading = false;
		owner.showDownloadDialog(activity,info);
		NBSEventTraceEngine.onClickEventExit();
	}

}
