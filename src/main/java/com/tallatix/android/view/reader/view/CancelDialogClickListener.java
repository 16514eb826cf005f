/*
 * Click handler that cancels its dialog and, only when the owner's canReadOffline flag is set,
 * tells the book activity through onDialogCancel. The trace calls bracket the whole click.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.dialog.MessageDialog;

@NBSInstrumented
class CancelDialogClickListener implements View.OnClickListener {
	final BookMenuManager owner;
	final MessageDialog dialog;

	CancelDialogClickListener(BookMenuManager bookMenuManager, MessageDialog dialog) {
		this.owner = bookMenuManager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Cancel runs first in every case, so the dialog closes even when the activity is not
		// told.
		dialog.cancel();
		if(owner.canReadOffline) {
			owner.bookActivity.onDialogCancel();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
