package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;
import android.widget.SeekBar;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Plus-button handler for auto-flip speed: it raises the list view's speed by one but never above
 * maxSpeed, applies it, and moves the seek bar to match.
 */
@NBSInstrumented
class SpeedUpListener implements View.OnClickListener {

	final UpAndDownExpandableListView listView;
	final SeekBar seekBar;

	SpeedUpListener(UpAndDownExpandableListView listView, SeekBar seekBar) {
		this.listView = listView;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (listView.speed < listView.maxSpeed) {
			++listView.speed;
		}
		listView.updateSpeed();
		// Keeps the bar aligned with the clamped speed; at maxSpeed the speed stays put, but
		// updateSpeed still runs.
		seekBar.setProgress(listView.speed - listView.minSpeed);
		NBSEventTraceEngine.onClickEventExit();
	}
}
