/*
 * Click listener that first dismisses the given dialog and then starts UserSpaceActivity from the
 * search activity. Both steps run between the trace engine's click enter and exit calls.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 关闭dialog并打开用户空间页
 *
 */
@NBSInstrumented
class OpenUserSpaceClickListener implements  View.OnClickListener {

    final YuTangSearchActivity activity;
	final BaseDialog dialog;
	/**
	 * Ctor
	 */
    OpenUserSpaceClickListener(YuTangSearchActivity activity, BaseDialog dialog) {
        this.activity = activity;
		this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.dismiss();
		// The intent is built with the application context but launched through the activity, so
		// no new-task flag is needed.
		activity.startActivity(new Intent(activity.getApplicationContext(), UserSpaceActivity.class));
		NBSEventTraceEngine.onClickEventExit();
	}
}
