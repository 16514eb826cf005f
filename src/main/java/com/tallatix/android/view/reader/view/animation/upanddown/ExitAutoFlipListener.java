/*
 * Click handler that leaves auto-flip mode: it turns auto-flipping off on the list view, shows a
 * toast saying so, then dismisses the speed popup.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class ExitAutoFlipListener implements View.OnClickListener {
	final UpAndDownExpandableListView listView;

	ExitAutoFlipListener(UpAndDownExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// The tracing enter and exit calls wrap the whole handler body and must stay paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		listView.setAutoFlipping(false);
		ToolUtils.showToast("已退出自动翻页", false);
		listView.dismissSpeedPopup();
		NBSEventTraceEngine.onClickEventExit();
	}
}
