/*
 * Checks the app's broadcast receivers and alarm helper. A boot broadcast must schedule a
 * repeating hourly RTC alarm whose pending intent targets the Server service. Scheduling the
 * repeating alarm twice must still leave an alarm that starts Server when it fires. An opened push
 * notification whose extra names an action must start LoadingActivity carrying that action.
 */
package com.tallatix.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.LoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesTheHourlyShelfSync() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Draining the main looper delivers the broadcast before the alarm is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // 60 * 60 * 1000 is 3600000 ms, one hour.
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(Server.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void schedulingTheSyncAgainKeepsItsAlarmFiring() throws Exception {
        // Called twice with the same 60000 ms and 3600000 ms; the next alarm must still start
        // Server when its operation is sent.
        Server.scheduleRepeatingAlarm(app, 60 * 1000L, 60 * 60 * 1000L);
        Server.scheduleRepeatingAlarm(app, 60 * 1000L, 60 * 60 * 1000L);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        alarm.operation.send();
        assertEquals(Server.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anOpenedPushOpensItsScreenThroughTheSplash() {
        // The push carries the app's package as category and a JSON extra naming the action to
        // open.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"com.tallatix.android.OPEN_TASK\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The target screen is reached through LoadingActivity, with the push's action copied onto
        // the started intent.
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.tallatix.android.OPEN_TASK", started.getAction());
    }
}
