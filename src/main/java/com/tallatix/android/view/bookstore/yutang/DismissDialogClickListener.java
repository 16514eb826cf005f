/*
 * Click listener that dismisses the dialog it was built with. The dismissal is wrapped in the
 * trace engine's click enter and exit calls, so each click is recorded around the handler body,
 * and the search activity is simply held alongside the dialog.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 关闭dialog
 *
 */
@NBSInstrumented
class DismissDialogClickListener implements View.OnClickListener {

    final YuTangSearchActivity activity;
	final BaseDialog dialog;
	/**
	 * Ctor
	 */
	DismissDialogClickListener(YuTangSearchActivity activity, BaseDialog dialog) {
        this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
