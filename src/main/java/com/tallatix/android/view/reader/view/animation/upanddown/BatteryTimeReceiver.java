/*
 * Keeps the time and battery view current. A battery broadcast stores level divided by scale in
 * the view as a fraction, and a time tick only asks for a redraw.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，监听时间和电池状态
 */
class BatteryTimeReceiver extends BroadcastReceiver {

	final TimeAndBatteryView view;

	BatteryTimeReceiver(TimeAndBatteryView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			// A missing extra reads as -1, so the update is skipped; e.g. level 45 with scale 100
			// stores 0.45.
			if (level >= 0 && scale > 0) {
				view.textScale = (float) level / (float) scale;
				view.postInvalidate();
			}
		} else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			view.postInvalidate();
		}
	}
}
