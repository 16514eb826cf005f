/*
 * Click listener that dismisses the given EditDialog, with NBSEventTraceEngine enter and exit
 * calls around it so the instrumentation sees the whole click.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.EditDialog;

@NBSInstrumented
class DialogDismissListener implements android.view.View.OnClickListener {

	final CreditsActivity activity;
	final EditDialog dialog;

	DialogDismissListener(CreditsActivity creditsactivity, EditDialog editdialog) {
		activity = creditsactivity;
		dialog = editdialog;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		dialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
