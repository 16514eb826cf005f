/*
 * Starts the periodic push check after the device boots, but only when the stored push preference
 * is on. The alarm it schedules starts Server one minute later and then repeats at the stored push
 * interval, one hour by default.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.service.Server;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean flag = PreferenceUtils.getAppFlagBoolean("isPushOnKey",
                PreferenceUtils.pushOnDefault);
        if (flag) {
            scheduleBootAlarm(context, intent);
        }
    }

    private void scheduleBootAlarm(Context context, Intent intent) {
        // Null or empty actions, and any action other than boot-completed, schedule nothing.
        if (ToolUtils.isPush() && intent.getAction() != null
                && !"".equals(intent.getAction())
                && (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)))
            Server.scheduleRepeatingAlarm(context, 60 * 1000L,
                    PreferenceUtils.getAppFlagLong("pushTimeSpace", 1000L * 60 * 60));
    }
}
