package com.tallatix.android.common.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.BaseDialog;

/**
 * 点击时取消dialog
 */
@NBSInstrumented
final class DialogCancelListener2 implements View.OnClickListener {

	final BaseDialog dialog;

	DialogCancelListener2(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		NBSEventTraceEngine.onClickEventExit();
	}

}
