/*
 * Handles broadcasts from the JPush SDK by switching on the intent action. Every broadcast first
 * has its extras logged through bundleToString, and most actions are then only logged. When the
 * user opens a notification, the app goes to the screen named by the "action" field of its extra
 * JSON; failing that, it launches LoadingActivity with the same extras. Any exception in onReceive
 * is caught and dropped, so a bad broadcast never escapes the receiver.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.stats.StatsReporter;
import com.tallatix.android.view.LoadingActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            ToolUtils.log(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                ToolUtils.log(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                ToolUtils.log(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                handleCustomMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                ToolUtils.log(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                ToolUtils.log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                ToolUtils.log(TAG, "[MyReceiver] 用户点击打开了通知");
                try {
                    // StatsReporter.dataType is set before either branch runs, so it is "push"
                    // whether the JSON parses or not.
                    StatsReporter.dataType = "push";
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch below and falls through to LoadingActivity; an empty value falls
                    // through the same way.
                    String serializedAction = json.getString("action");
                    if (!TextUtils.isEmpty(serializedAction)) {
                        AppDialogHelper.openPushTarget(context, serializedAction);
                        return;
                    }
                } catch (JSONException e) {
                    ToolUtils.log(TAG, "Get message extra JSON error!");
                }
                Intent intentView = new Intent(context, LoadingActivity.class);
                intentView.putExtras(bundle);
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // closes activities above an existing LoadingActivity in the task instead of
                // stacking another.
                intentView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentView);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                ToolUtils.log(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                ToolUtils.log(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                ToolUtils.log(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds one line per extra, each starting with a newline, so an empty bundle gives an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two extras are an int and a boolean, so they are read with the matching getter
            // rather than getString.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent extra JSON adds nothing for that key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    ToolUtils.log(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // Each key of the extra JSON gets its own line under the outer key; for
                    // example an extra of {"action":"a"} adds key:<extra key>, value: [action -
                    // a].
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Unparseable extra JSON is logged and skipped, so the remaining keys are
                    // still printed.
                    ToolUtils.log(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }

}
