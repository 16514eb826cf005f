/*
 * Click handler for installing a downloaded update: it records the installupdate_installnow event
 * and passes filePath to ToolUtils.installApk along with the activity.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class InstallNowClickListener implements View.OnClickListener {

	final UpdateManager manager;
	final Activity activity;
	final String filePath;

	InstallNowClickListener(UpdateManager manager, Activity activity,
			String filePath) {
		this.manager = manager;
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket both the tracking and the install, so the click's
		// trace covers each of them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		EventTracker.trackEvent("installupdate_installnow");
		ToolUtils.installApk(activity, filePath);
		NBSEventTraceEngine.onClickEventExit();
	}
}
