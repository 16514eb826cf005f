/*
 * Seek bar listener that turns progress back into speed as minSpeed plus progress, logs a tracking
 * event and applies the new speed; touch start and stop are ignored.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.widget.SeekBar;

import com.tallatix.android.common.util.EventTracker;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final UpAndDownExpandableListView listView;

	SpeedSeekBarListener(UpAndDownExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// When a plus or minus button's setProgress changes the progress, this runs too, so the
		// event is logged and speed applied again.
		listView.speed = listView.minSpeed + progress;
		EventTracker.trackEvent("reader_menu_autoflip_speed");
		listView.updateSpeed();
	}
}
