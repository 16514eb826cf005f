/*
 * Runs file downloads as both a started and a bound service. Started requests arrive as intent
 * extras and are posted to one background HandlerThread. There, the message code picks either a
 * network check before downloading or an immediate hand-off to RetrofitLoadHelper. Downloads with
 * a notification, and resume requests, arrive instead as EventBus events. Bound clients reach the
 * service through the binder, and the broadcast methods report to each remote callback whose
 * cookie matches a download id.
 */
package com.tallatix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.common.download2.IDownloadCallback;
import com.tallatix.android.common.download2.IDownloadService;
import com.tallatix.android.common.download.DownloadNotification;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.RetrofitLoadHelper;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.customControls.TransparentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

public class DownloadFileServer extends Service {
    /**
     * Message codes handled by WorkerHandler; the DOWNLOAD_TYPE_EXTRA value in a request picks
     * one, and a missing value means MSG_DOWNLOAD_CHECKED.
     */
    public static final int MSG_DOWNLOAD_CHECKED = 0x01;
    public static final int MSG_DOWNLOAD_DIRECT = 0x02;
    /**
     * Keys of the request bundle: URL, name and MD5 fill each DownloadTask, DOWNLOAD_TYPE_EXTRA
     * picks the message code, and the title, notification id and two flags serve the notified and
     * resume paths.
     */
    public static final String FILE_URL_EXTRA = "file_url_extra";
    public static final String FILE_NAME_EXTRA = "file_name_extra";
    public static final String FILE_MD5_EXTRA = "file_md5_extra";
    public static final String NOTIFY_TITLE_EXTRA = "notify_title_extra";
    public static final String NOTIFY_ID_EXTRA = "notify_id_extra";
    public static final String DIALOG_TYPE_EXTRA = "dialog_type_extra";
    public static final String DOWNLOAD_TYPE_EXTRA = "download_type_extra";
    public static final String HAS_PROGRESS_CALLBACK_EXTRA = "has_progress_callback_extra";
    public static final String HAS_CONNECTION_EXTRA = "has_connection_extra";

    private static final String TAG = "tadu:DownloadFileServer";
    /**
     * The broadcast methods compare each callback's cookie, as an Integer, with the download id.
     */
    final RemoteCallbackList<IDownloadCallback> callbacks = new RemoteCallbackList();
    private final IDownloadService.Stub binder = new CallbackStub(this);
    /**
     * Worker state, written by ensureWorker and cleared in onDestroy; volatile so a value written
     * on one thread is seen on others.
     */
    private volatile Looper workerLooper;
    private volatile WorkerHandler workerHandler;
    private volatile int serviceState;

    public DownloadFileServer() {
    }

    public static void bindDownloadService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadFileServer.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone is enough to
        // reach the binder.
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    public static void startDownload(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DownloadFileServer.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void unbindDownloadService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failed registration is only printed, so the worker is still created and started
        // requests still work.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ensureWorker();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        this.enqueueDownload(intent.getExtras());
        // With START_NOT_STICKY the service is not recreated just to redeliver this request if the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Quitting the looper ends the worker thread, nulling the handler lets a later
        // ensureWorker build a new one, and kill drops every registered callback.
        this.workerLooper.quit();
        this.workerHandler = null;
        this.callbacks.kill();
    }

    /**
     * Recreates the worker if onDestroy tore it down. A null bundle or an empty URL is dropped.
     * The download type becomes the message code, so a type other than 1 or 2 reaches the handler
     * and is ignored.
     */
    final void enqueueDownload(Bundle bundle) {
        this.ensureWorker();
        if (bundle != null) {
            String fileURL = bundle.getString(FILE_URL_EXTRA);
            int downloadType = bundle.getInt(DOWNLOAD_TYPE_EXTRA, 0x01);
            if (!TextUtils.isEmpty(fileURL)) {
                Message.obtain(this.workerHandler, downloadType, bundle).sendToTarget();
            }
        }
    }

    private void ensureWorker() {
        // Builds a thread only when none exists; getLooper waits until the new thread's looper is
        // ready, so the handler can be created right away.
        if (this.workerHandler == null) {
            HandlerThread worker = new HandlerThread("DownloadService");
            worker.start();
            this.workerLooper = worker.getLooper();
            this.workerHandler = new WorkerHandler(this.workerLooper);
        }
    }

    void broadcastProgress(int i, int progress) {
        // beginBroadcast and finishBroadcast must pair. Only callbacks whose cookie equals i get
        // the progress, and a RemoteException from a dead callback is swallowed so the rest still
        // receive it.
        int N = this.callbacks.beginBroadcast();

        for (int j = 0; j < N; ++j) {
            try {
                if (i == Integer.class.cast(this.callbacks.getBroadcastCookie(j))) {
                    this.callbacks.getBroadcastItem(j).onStatusChanged(progress);
                }
            } catch (RemoteException remoteException) {
            }
        }

        this.callbacks.finishBroadcast();
    }

    void broadcastComplete(int i, int percent) {
        // Same cookie matching as broadcastProgress, but delivers onPercentChanged.
        int N = this.callbacks.beginBroadcast();

        for (int j = 0; j < N; ++j) {
            try {
                if (i == Integer.class.cast(this.callbacks.getBroadcastCookie(j))) {
                    this.callbacks.getBroadcastItem(j).onPercentChanged(percent);
                }
            } catch (RemoteException remoteException) {
            }
        }

        this.callbacks.finishBroadcast();
    }

    private void startTransparentActivity(Bundle bundle) {
        Intent mobileNet = new Intent(this.getBaseContext(), TransparentActivity.class);
        // The flag is required because the start comes from the Application context.
        mobileNet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mobileNet.putExtras(bundle);
        this.getApplication().startActivity(mobileNet);
    }

    void checkMobileAllowed(Bundle bundle, MobileConfirmCallback callback) {
        // Three outcomes: with no network, a toast is shown and the request is dropped; a
        // connection of type 1 calls onConfirm; any other connected type opens TransparentActivity
        // with the bundle instead of downloading.
        NetworkInfo networkInfo = ToolUtils.getNetworkInfo();
        if (networkInfo.isConnectToNetwork()) {
            if (networkInfo.getType() == 0x01) {
                callback.onConfirm();
            } else {
                this.startTransparentActivity(bundle);
            }
        } else {
            ToolUtils.showToast("网络连接异常,请检查网络!", true);
        }
    }

    private void queueDownloadTask(Bundle bundle) {
        String url = bundle.getString(FILE_URL_EXTRA);
        String md5 = bundle.getString(FILE_MD5_EXTRA);
        String fileName = bundle.getString(FILE_NAME_EXTRA);
        // A plain task with no listener or notification, queued as soon as the worker handles the
        // message.
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setMd5(md5);
        task.setFileName(fileName);
        RetrofitLoadHelper.getInstance().load(task);
    }

    final void startNotifiedDownload(Bundle bundle) {
        String url = bundle.getString(FILE_URL_EXTRA);
        String name = bundle.getString(FILE_NAME_EXTRA);
        String title = bundle.getString(NOTIFY_TITLE_EXTRA);
        String md5 = bundle.getString(FILE_MD5_EXTRA);
        boolean hasCallback = bundle.getBoolean(HAS_PROGRESS_CALLBACK_EXTRA, false);
        boolean hasConnection = bundle.getBoolean(HAS_CONNECTION_EXTRA, false);
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setFileName(name);
        task.setMd5(md5);
        task.setAutoDownload(false);
        // The notification comes from the registry with a hash of the URL as its id. It is wired
        // both ways: its listener holds the task and bundle, and the task's listener holds the
        // notification and both flags.
        DownloadNotification notification = DownloadNotification.Registry.getInstance()
                .getOrCreate(this, task, title, StringUtils.hashCode(url));
        notification.setListener(new ConnectionHandler(this, bundle, task));
        task.setListener(new TaskListener(this, notification, hasConnection, hasCallback, md5));
        RetrofitLoadHelper.getInstance().load(task);
    }

    public void resumeDownload(Bundle bundle) {
        // Zero is the default and means there is no notification to resume, so nothing is sent.
        int notificationId = bundle.getInt(NOTIFY_ID_EXTRA, 0x00);

        ToolUtils.log(TAG, "下载继续 通知栏ID：" + notificationId);

        if (notificationId != 0x00) {
            // The action name includes the notification ID so that only the matching
            // notification's controls receive the broadcast.
            Intent button = new Intent(DownloadNotification.ACTION_PREFIX + notificationId);
            button.putExtra(DownloadNotification.EXTRA_BUTTON_ID, DownloadNotification.RETRY_ID);
            this.sendBroadcast(button);
        }
    }

    public void installApk(String path) {
        // A missing path, a directory, or a file that FileUtil rejects as an APK returns silently
        // without opening the installer.
        File apkFile = new File(path);
        if (!apkFile.exists() || !apkFile.isFile()) {
            return;
        }

        if (!FileUtil.isValidApk(this, path)) {
            return;
        }

        Intent installIntent = new Intent();
        // NEW_TASK is needed because the installer is started from a service rather than an
        // activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        this.startActivity(installIntent);
    }

    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // Event 28673 starts a notified download and 32769 resumes one; both expect a Bundle as
        // the event object, and any other id is ignored.
        if (message.getId() == 28673) {
            ToolUtils.log(TAG, "下载开始");

            this.startNotifiedDownload((Bundle) message.getObj());
        } else if (message.getId() == 32769) {
            ToolUtils.log(TAG, "下载继续");

            this.resumeDownload((Bundle) message.getObj());
        }

    }

    public interface DownloadListener {
        void onFinished();

        void onFinishedWithBundle(Bundle bundle);
    }

    /**
     * checkMobileAllowed calls this only when the connection has type 1.
     */
    public interface MobileConfirmCallback {
        void onConfirm();
    }

    /**
     * Runs on the worker thread created by ensureWorker, so the checks and hand-offs it dispatches
     * stay off the main thread.
     */
    final class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        DownloadFileServer server() {
            return DownloadFileServer.this;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_CHECKED:
                    // msg.obj is the bundle posted by enqueueDownload; the callback receives this
                    // handler and the message.
                    DownloadFileServer.this.checkMobileAllowed((Bundle) msg.obj, new MessageCallback(this, msg));
                    break;

                case MSG_DOWNLOAD_DIRECT:
                    DownloadFileServer.this.queueDownloadTask((Bundle) msg.obj);
                    break;
            }
        }
    }
}
