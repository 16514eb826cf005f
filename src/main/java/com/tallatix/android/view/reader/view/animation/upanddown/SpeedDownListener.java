/*
 * Minus-button handler for auto-flip speed: it lowers the list view's speed by one but never below
 * minSpeed, applies it, and moves the seek bar to match.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;
import android.widget.SeekBar;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SpeedDownListener implements View.OnClickListener {
	final UpAndDownExpandableListView listView;
	final SeekBar seekBar;

	SpeedDownListener(UpAndDownExpandableListView listView, SeekBar seekBar) {
		this.listView = listView;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (listView.speed > listView.minSpeed) {
			--listView.speed;
		}
		listView.updateSpeed();
		// Seek bar progress counts from minSpeed; e.g. minSpeed 1 and speed 4 give progress 3.
		seekBar.setProgress(listView.speed - listView.minSpeed);
		NBSEventTraceEngine.onClickEventExit();
	}
}
