/*
 * Shows one status-bar notification per download URL, with pause and resume buttons, a progress
 * bar and a separate error layout. Registry hands out instances keyed by task URL. Each instance
 * has its own notification id and a receiver registered for ACTION_PREFIX plus that id. Button
 * taps broadcast that action with EXTRA_BUTTON_ID, and NotificationReceiver turns them into pause,
 * resume, retry or error handling. DownloadListener drives updateProgress, dismiss, showError,
 * resetButtons and destroy from transfer events. destroy must come last, because it unregisters
 * the receiver and drops the registry entry.
 */
package com.tallatix.android.common.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.customControls.TransparentActivity;
import com.tallatix.fenshu.R;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 下载通知栏封装
 */
 public class DownloadNotification {
    public static final String ACTION_PREFIX = "action.contrlnotif";
    public static final String EXTRA_BUTTON_ID = "intent_button_id";

    /**
     * Button ids are carried in EXTRA_BUTTON_ID, and NotificationReceiver switches on them.
     */
    public static final int RESUME_ID = 1001;
    public static final int PAUSE_ID = 1002;
    private static final int ERROR_ID = 1003;
    public static final int RETRY_ID = 1004;

    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_FAILED = 3;

    /**
     * Process-wide map from task URL to its notification, so repeated lookups for the same
     * download reuse one notification and one id.
     */
    public static class Registry {
        private static Registry INSTANCE = new Registry();

        public static Registry getInstance() {
            return INSTANCE;
        }

        private HashMap<String, DownloadNotification> notifications = new HashMap<>();
        /**
         * Ids handed out when the caller passes -1. They count up from 100 and are never reused,
         * even after destroy.
         */
        private int nextId = 100;

        private Registry() {

        }

        public DownloadNotification get(Context context, DownloadTask task) {
            return get(context, task, null);
        }

        public DownloadNotification get(Context context, DownloadTask task, String title) {
            return getOrCreate(context, task, title, -1);
        }

        /**
         * Returns the stored notification for the task URL if it is present and non-null; a null
         * entry is removed and replaced. A notifyId of -1 takes the next counter value. An empty
         * or null title falls back to the URL's last path segment: a URL ending in /files/app.apk
         * gives app.apk, and a URL with no slash gives the whole URL. The dark-or-light theme is
         * sampled only once, at creation.
         */
        public DownloadNotification getOrCreate(Context context, DownloadTask task, String title, int notifyId) {
            if (notifications.containsKey(task.getUrl())) {
                if (notifications.get(task.getUrl()) != null) {
                    return notifications.get(task.getUrl());
                } else {
                    notifications.remove(task.getUrl());
                }
            }
            boolean darkTheme = NotificationColors.isDarkBackground(context);
            if (notifyId == -1) {
                notifyId = nextId++;
            }
            if (TextUtils.isEmpty(title)) {
                title = task.getUrl().substring(task.getUrl().lastIndexOf("/") + 1);
            }
            DownloadNotification notification = new DownloadNotification(notifyId, title, task, darkTheme);
            notifications.put(task.getUrl(), notification);
            return notification;
        }
    }

    private String title = ToolUtils.getString(R.string.app_name);

    private String errorText = "下载失败,点击重新下载!";

    CallBackInterface callback;
    String url = "";
    private Notification notification;
    private int notifyId;
    private DownloadTask task;
    private BroadcastReceiver receiver;
    private long totalBytes;
    private long downloadedBytes;
    private boolean darkTheme;

    DownloadFileServer.DownloadListener listener;

    /**
     * The receiver is registered at once, so the buttons work as soon as anything is posted.
     * destroy is where it is unregistered.
     */
    private DownloadNotification(int notifyId, String title, DownloadTask task, boolean darkTheme) {
        super();
        this.notifyId = notifyId;
        this.title = title;
        this.url = task.getUrl();
        this.task = task;
        this.darkTheme = darkTheme;
        receiver = new NotificationReceiver(this, notifyId, task);
        ApplicationData.instance.registerReceiver(receiver, new IntentFilter(ACTION_PREFIX + notifyId));
        notificationManager = (NotificationManager) ApplicationData.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 点击重新下载的回调监听
     *
     * @param callback
     */
    public void setCallBack(CallBackInterface callback) {
        this.callback = callback;
    }

    /**
     * 通知栏继续下载或重试时的回调
     *
     * @param listener
     */
    public void setListener(DownloadFileServer.DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 显示下载状态到通知栏
     */
    void showNotification(boolean downloading) {
        // Builds a fresh notification from the last stored byte counts. It shows the pause button
        // and progress bar while downloading, or only the resume button when paused. Sizes appear
        // in MB with one decimal, e.g. 1572864 of 10485760 bytes reads 1.5M/10.0M. The bar starts
        // at 0 of 100 and is refilled by the next updateProgress.
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        notification = new Notification(R.drawable.bg_ic_small, title + "", System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the user from swiping the download away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.contentView = new RemoteViews(ApplicationData.instance.getPackageName(),
                darkTheme ? R.layout.notification_download_dark_layout : R.layout.notification_download_layout);
        notification.contentView.setProgressBar(R.id.notification_download_layout_pb, 100, 0, false);
        notification.contentView.setTextViewText(R.id.notification_download_layout_tv, (decimalFormat.format(downloadedBytes / 1024f / 1024f) + "M/"
                + decimalFormat.format(totalBytes / 1024f / 1024f) + "M"));
        notification.contentView.setTextViewText(R.id.tv_tilte, title);
        notification.contentView.setViewVisibility(R.id.btn_notification_download_pause, downloading ? View.VISIBLE : View.GONE);
        notification.contentView.setViewVisibility(R.id.btn_notification_download_resume, downloading ? View.GONE : View.VISIBLE);
        //加入状态判断处理,当暂停下载时隐藏该视图
        notification.contentView.setViewVisibility(R.id.notification_download_layout_pb, downloading ? View.VISIBLE : View.GONE);
        //开启下载的广播
        Intent intent = new Intent(ACTION_PREFIX + notifyId);
        // The resume and pause intents share one action and differ only in extras, which
        // PendingIntent does not compare. The distinct request codes 2 and 1 keep
        // FLAG_UPDATE_CURRENT from merging them into one.
        intent.putExtra(EXTRA_BUTTON_ID, RESUME_ID);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notification_download_resume,
                PendingIntent.getBroadcast(ApplicationData.instance, 2, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        //暂停下载的广播
        Intent intent2 = new Intent(ACTION_PREFIX + notifyId);
        intent2.putExtra(EXTRA_BUTTON_ID, PAUSE_ID);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notification_download_pause,
                PendingIntent.getBroadcast(ApplicationData.instance, 1, intent2,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Tapping the notification body opens TransparentActivity with the URL, id, file name and
        // dialog type as extras. Using the notify id as the request code gives each download its
        // own content intent.
        Intent intent3 = new Intent(ApplicationData.instance, TransparentActivity.class);
        intent3.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        extras.putString("file_url_extra", url);
        extras.putInt("notify_id_extra", notifyId);
        extras.putString("file_name_extra", task.getFileName());
        extras.putInt("dialog_type_extra", 104857601);
        intent3.putExtras(extras);
        notification.contentIntent = PendingIntent.getActivity(ApplicationData.instance, notifyId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager.notify(notifyId, notification);
    }

    NotificationManager notificationManager;

    /**
     * 更新当前下载进度
     *
     * @param done
     * @param total
     */
    void updateProgress(long done, long total) {
        // Posts a first notification if none exists, then redraws at most once per second. Calls
        // inside that one-second window are dropped, and so are their byte counts.
        if (notification == null) {
            showNotification(true);
        }
        long curtime = System.currentTimeMillis();
        if (curtime - lastUpdateTime < 1000) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        lastUpdateTime = System.currentTimeMillis();
        // Progress is in tenths of a percent, and total must be non-zero because the long division
        // would throw. E.g. done 5242880 and total 10485760 give 1000*5242880/10485760 = 500.
        notification.contentView.setProgressBar(R.id.notification_download_layout_pb, 1000, (int) (1000 * done / total), false);
        notification.contentView.setTextViewText(R.id.notification_download_layout_tv,
                (decimalFormat.format(done / 1024f / 1024f) + "M/"
                        + decimalFormat.format(total / 1024f / 1024f) + "M"));
        notificationManager.notify(notifyId, notification);
        downloadedBytes = done;
        totalBytes = total;
        // These visibility changes are recorded on the RemoteViews after notify, so they only
        // appear on the next post.
        notification.contentView.setViewVisibility(R.id.btn_notification_download_pause, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.btn_notification_download_resume, View.GONE);
        notification.contentView.setViewVisibility(R.id.notification_download_layout_pb, View.VISIBLE);
    }

    /**
     * 暂停时的通知栏处理
     */
    void dismiss() {
        // Pause: reposts the notification in its paused form with the resume button, then cancels
        // the transfer.
        notificationManager.cancel(notifyId);
        showNotification(false);
        RetrofitLoadHelper.getInstance().cancelTask(task);
    }

    /**
     * 显示错误通知到通知栏
     */
    void showError() {
        // Replaces the progress notification under the same id with the error layout. Tapping it
        // broadcasts ERROR_ID with request code 3, and FLAG_AUTO_CANCEL removes it on tap. The
        // stored progress notification is left as it was.
        Notification errorNotification = new Notification(R.drawable.bg_ic_small, errorText, System.currentTimeMillis());
        errorNotification.contentView = new RemoteViews(ApplicationData.instance.getPackageName(),
                darkTheme ? R.layout.notification_download_dark_error : R.layout.notification_download_error);

        Intent intent = new Intent(ACTION_PREFIX + notifyId);
        intent.putExtra(EXTRA_BUTTON_ID, ERROR_ID);
        errorNotification.contentView.setOnClickPendingIntent(R.id.update_download_linearlayout,
                PendingIntent.getBroadcast(ApplicationData.instance, 3, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        errorNotification.contentView.setTextViewText(R.id.tv_title, title);
        errorNotification.contentView.setTextViewText(R.id.tv_msg, errorText);
        errorNotification.defaults = Notification.DEFAULT_SOUND;
        errorNotification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, errorNotification);
    }

    /**
     * 使其显示正确的状态
     */
    public void resetButtons() {
        // Only edits the stored RemoteViews and posts nothing, so the change shows on the next
        // notify. Does nothing before the first showNotification.
        if (notification != null) {
            notification.contentView.setViewVisibility(R.id.btn_notification_download_pause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_download_resume, View.GONE);
            notification.contentView.setViewVisibility(R.id.notification_download_layout_pb, View.VISIBLE);
        }
    }

    /**
     * 下载完成后清理
     */
    public void destroy() {
        // Removing the registry entry lets a later getOrCreate for the same URL build a new
        // notification with a new id. Because the receiver is unregistered here, this must run at
        // most once per instance.
        notificationManager.cancel(notifyId);
        ApplicationData.instance.unregisterReceiver(receiver);
        Registry.getInstance().notifications.remove(this.url);
    }

    /**
     * Time of the last redraw in updateProgress; it starts at 0, so the first call always draws.
     */
    private long lastUpdateTime;

}
