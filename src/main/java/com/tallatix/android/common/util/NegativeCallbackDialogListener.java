/*
 * Click listener that reports false to its CallBackInterface and then cancels the MessageDialog it
 * was built with, inside NBS click trace enter and exit calls.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.MessageDialog;

/**
 * 回调false并取消dialog
 */
@NBSInstrumented
final class NegativeCallbackDialogListener implements View.OnClickListener {

	final CallBackInterface callback;
	final MessageDialog dialog;

	NegativeCallbackDialogListener(CallBackInterface callback, MessageDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		callback.callBack(false);
		dialog.cancel();
		// The trace exit is reached only if the callback and cancel both return normally, since no
		// finally wraps them.
		NBSEventTraceEngine.onClickEventExit();
	}

}
