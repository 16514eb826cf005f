/*
 * Cancel button of the exit confirmation sheet. It holds the caller's callback and the sheet.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.BottomDialog;

/**
 * 回调false并取消dialog
 */
@NBSInstrumented
final class ExitConfirmCancelClickListener implements View.OnClickListener {

	final CallBackInterface callback;
	final BottomDialog dialog;

	ExitConfirmCancelClickListener(CallBackInterface callback, BottomDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The callback gets false before the sheet is cancelled, so the caller has the answer
		// before any cancel listener on the sheet runs.
		callback.callBack(false);
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
