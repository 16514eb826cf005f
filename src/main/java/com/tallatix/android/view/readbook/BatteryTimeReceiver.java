/*
 * Updates reader state from broadcast intents. Battery level and scale extras are read from any
 * intent, whatever its action. A connectivity change starts the speaker download check on the
 * controller and then re-reads the network state. A time tick updates the activity's clock.
 */
package com.tallatix.android.view.readbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.ToolUtils;

/**
 * 电池消息处理,网络切换处理,时间刷新处理
 */
class BatteryTimeReceiver extends BroadcastReceiver {
    final MyBookActivity activity;

    BatteryTimeReceiver(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
    }

    @Override
    public void onReceive(Context arg0, Intent paramIntent) {
        if (paramIntent == null) {
            return;
        }
        int i = paramIntent.getIntExtra("level", -1);
        int j = paramIntent.getIntExtra("scale", -1);
        // Both extras default to -1, so an intent without them is skipped, and a zero scale never
        // reaches the division. With level 45 and scale 50, the result is 100*45/50 = 90.
        // Multiplying first keeps the integer division from truncating to 0.
        if ((i >= 0) && (j > 0)) {
            MyBookActivity.batteryLevel = (100 * i / j);
            if (activity.readerView != null) {
                // postInvalidate lets the reader view redraw with the new level even when this
                // callback is not on the UI thread.
                activity.readerView.postInvalidate();
            }
        }
        String str = paramIntent.getAction();
        if (str.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (activity.readerController != null) {
                activity.readerController.downloadSpeakerOnWifi();
            }
            activity.networkState = ToolUtils.getNetworkInfo();
        }
        if (str.equals("android.intent.action.TIME_TICK")) {
            activity.updateTime();
        }
    }
}
