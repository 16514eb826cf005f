/*
 * Handles broadcasts for a BookActivity. Battery level updates redraw the page, connectivity
 * changes reset plugins and re-read network info, and time ticks refresh the page and the clock.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.PluginManager;
import com.tallatix.android.common.util.ToolUtils;

class BatteryTimeReceiver extends BroadcastReceiver {
	final BookActivity activity;

	/**
	 * Constructor
	 */
	BatteryTimeReceiver(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			int status = intent.getIntExtra("level", -1);
			int totalSize = intent.getIntExtra("scale", -1);
			if (status >= 0 && totalSize > 0) {
				// Converts the raw level to a percentage with integer division, e.g. level 45 of
				// scale 50 gives 90.
				BookActivity.batteryLevel = status * 100 / totalSize;
				if (activity.pageView != null) {
					activity.pageView.postInvalidate();
				}
			}

			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				PluginManager.getInstance().reset();
				activity.networkInfo = ToolUtils.getNetworkInfo();
				activity.onNetworkChanged();
			}
			if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
				try {

					// The refresh is skipped while a page flip or auto reading is under way;
					// exceptions from it are printed so updateTime still runs.
					if (!activity.pageView.flipping && !activity.autoReading) {

						activity.refreshPage(false);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.updateTime();
			}
		}
	}
}
