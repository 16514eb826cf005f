/*
 * Handles the exit button of the reading menu. It records the event, stops speech with the true
 * flag, dismisses every menu, then calls setFilpVolume(true) on the settings, in that order.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;

@NBSInstrumented
class ReadingExitClickListener implements View.OnClickListener {
	final BookMenuManager owner;

	ReadingExitClickListener(BookMenuManager bookMenuManager) {
		this.owner = bookMenuManager;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		EventTracker.trackEvent("reader_menu_reading_exit");
		owner.bookActivity.stopSpeaking(true);
		owner.dismissAll(true);
		owner.bookActivity.getSettings().setFilpVolume(true);
		NBSEventTraceEngine.onClickEventExit();
	}
}
