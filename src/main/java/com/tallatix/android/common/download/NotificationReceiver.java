/*
 * Handles the broadcasts sent by one DownloadNotification's buttons and ignores any action other
 * than ACTION_PREFIX plus its own id. Resume hands the URL and id to the notification's
 * DownloadFileServer listener if one is set. Without a listener, it reposts the downloading
 * notification and restarts the load. Pause calls dismiss, while error and retry first cancel the
 * shown notification.
 */
package com.tallatix.android.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 下载监听
 */
class NotificationReceiver extends BroadcastReceiver {
    final DownloadTask task;
    final int notifyId;
    final DownloadNotification notification;

    NotificationReceiver(DownloadNotification notification, int notifyId, DownloadTask task) {
        super();
        this.notification = notification;
        this.notifyId = notifyId;
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((DownloadNotification.ACTION_PREFIX + notifyId)
            .equals(intent.getAction())) {
            // A missing extra yields -1, which matches no case and is ignored.
            int id = intent.getIntExtra(DownloadNotification.EXTRA_BUTTON_ID, -1);
            switch (id) {
                case DownloadNotification.RESUME_ID:
                    if (notification.listener != null) {
                        Bundle extras = new Bundle();
                        extras.putString("file_url_extra", notification.url);
                        extras.putInt("notify_id_extra", notifyId);
                        extras.putInt("dialog_type_extra", 104857603);
                        notification.listener.onFinishedWithBundle(extras);
                    } else {
                        notification.notificationManager.cancel(notifyId);
                        notification.showNotification(true);
                        RetrofitLoadHelper.getInstance().load(task);
                    }
                    break;
                case DownloadNotification.PAUSE_ID:
                    notification.dismiss();
                    break;
                // 1003 equals DownloadNotification's private ERROR_ID, sent when the error
                // notification is tapped. The callback and the listener each run only if set.
                case 1003:
                    notification.notificationManager.cancel(notifyId);
                    if (notification.callback != null) notification.callback.callBack(null);
                    if (notification.listener != null) {
                        notification.listener.onFinished();
                    }
                    break;
                // Restarts the load the same way resume does when no listener is set.
                case DownloadNotification.RETRY_ID:
                    notification.notificationManager.cancel(notifyId);
                    notification.showNotification(true);
                    RetrofitLoadHelper.getInstance().load(task);
                    break;
            }
        }
    }
}
