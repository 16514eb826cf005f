/*
 * On each start, this service syncs the bookshelf and registers for push through AccountTasks; its
 * static helper schedules a repeating alarm that starts it again. Only one alarm is kept, since
 * each scheduling call cancels the previous PendingIntent before setting a new one.
 */
package com.tallatix.android.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tallatix.android.common.task2.AccountTasks;

public class Server extends Service {
    /**
     * Shared across calls so the next scheduling call can cancel the alarm set by the previous
     * one.
     */
    private static PendingIntent intent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Runs on every start, including each time the alarm fires.
        new AccountTasks().syncBookshelf(this);
        new AccountTasks().startPushRegister(true);
        super.onStart(intent, startId);
    }

    /**
     * @param context
     * @param initialDelay ms
     * @param intervalDelay ms
     */
    public static void scheduleRepeatingAlarm(Context context, long initialDelay,
                                              long intervalDelay) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (intent == null) {
                intent = PendingIntent.getService(context,
                        0, new Intent(context, Server.class),
                        0);
            } else {
                try {
                    // The previous alarm and PendingIntent are cancelled, then a fresh one is created.
                    alarmManager.cancel(intent);
                    intent.cancel();
                } catch (Exception e) {

                }
                intent = PendingIntent.getService(context,
                        0, new Intent(context, Server.class),
                        0);
            }

            // RTC uses wall-clock time and does not wake the device; with initialDelay 60000 the
            // first start comes a minute from now, then one every intervalDelay ms.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
                    + initialDelay, intervalDelay, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels two notifications by fixed id; an id with no notification showing has no effect.
        notificationManager.cancel(1001010);
        notificationManager.cancel(1001011);
    }
}
