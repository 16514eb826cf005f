/*
 * Sends one text message and reports whether it was sent through SendResultListener. sendSms
 * registers a broadcast receiver for a fixed action, then passes a PendingIntent for that action
 * to SmsManager. The system fires it when sending ends, and the receiver unregisters itself and
 * calls onSuccess or onFailure. The two-argument constructor is needed, because the receiver is
 * registered on the activity.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public class SMSSender {

    private Activity activity;
    private SendResultListener callback;
    /**
     * The same action string must be used for the IntentFilter and for the PendingIntent's Intent,
     * or the result never reaches the receiver.
     */
    private String sendAction = "SMS_SEND_ACTIOIN";
    private MyServiceReceiver receiver;

    public SMSSender() {

    }

    public SMSSender(Activity activity, SendResultListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 发送短信
     *
     * @param phoneNumber
     * @param message
     */
    public void sendSms(String phoneNumber, String message) {
        try {

            IntentFilter mFilter01;
            mFilter01 = new IntentFilter(sendAction);
            // The field holds the receiver of the latest send, and onReceive unregisters whatever
            // it holds.
            this.receiver = new MyServiceReceiver();
            activity.registerReceiver(receiver, mFilter01);
            // 创建一个 SmsManager 对象
            SmsManager smsManager = SmsManager.getDefault();
            Intent sendIntent = new Intent(sendAction);
            // Only the sent-status PendingIntent is given, so the outcome reflects sending and not
            // delivery.
            smsManager.sendTextMessage(
                    phoneNumber,
                    null,
                    message,
                    PendingIntent.getBroadcast(activity.getApplicationContext(), 0,
                            sendIntent, 0), null);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception during registration or sending counts as failure, and a null callback
            // is skipped.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * SMS发送结果回调
     */
    public class MyServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int resultCode = getResultCode();
                // The receiver unregisters itself on the first result, so each send reports at
                // most once.
                context.unregisterReceiver(receiver);
                // -1 is Activity.RESULT_OK; every other result code is reported as failure.
                if (resultCode == -1) {
                    //短信发送成功
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    //短信发送失败
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            } catch (Exception ee) {
                ee.getStackTrace();
            }
        }
    }

    public interface SendResultListener {

        void onSuccess();

        void onFailure();
    }

}
