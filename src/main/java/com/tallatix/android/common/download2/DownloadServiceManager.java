/*
 * Process-wide entry point that turns download.DownloadTask requests into Bundle commands for a
 * bound IDownloadService. While no service is bound, each request is wrapped and queued once per
 * task id, and a bind is requested; DownloadServiceConnection then sets service and replays the
 * queue through dispatchTask. Once bound, requests go straight to dispatchTask.
 */
package com.tallatix.android.common.download2;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.service.DownloadFileServer;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Download service manager class.
 */
public class DownloadServiceManager {
    private static DownloadServiceManager instance;
    IDownloadService service;
    /**
     * Concurrent FIFO of tasks waiting for a bound service; addPendingTask keeps one entry per
     * task id.
     */
    Queue<DownloadTask> pendingTasks = new LinkedBlockingQueue<DownloadTask>();
    private ServiceConnection serviceConnection = new DownloadServiceConnection(
            this);

    private DownloadServiceManager() {
    }

    /**
     * The second null check under the class lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static DownloadServiceManager getInstance() {
        if (instance == null) {
            synchronized (DownloadServiceManager.class) {
                if (instance == null) {
                    instance = new DownloadServiceManager();
                }
            }
        }
        return instance;
    }

    private void bindService() {
        DownloadFileServer.bindDownloadService(ApplicationData.instance, serviceConnection);
    }

    /**
     * Task ids are URL hashes, so a repeat request for a URL already queued is dropped along with
     * its callback.
     */
    private void addPendingTask(DownloadTask task) {
        boolean exist = false;
        for(DownloadTask pendingTask : pendingTasks) {
            if(pendingTask.getTaskId() == task.getTaskId()) {
                exist = true;
                break;
            }
        }
        if(!exist) {
            pendingTasks.add(task);
        }
    }

    public void download(com.tallatix.android.common.download.DownloadTask downloadTask) {
        download(downloadTask, null);
    }

    /**
     * The callback may be null; while service is null, every call queues the task and asks for
     * another bind.
     */
    public void download(com.tallatix.android.common.download.DownloadTask downloadTask, IDownloadCallback callback) {
        DownloadTask task = new DownloadTask(downloadTask, callback);
        if (service == null) {
            addPendingTask(task);
            bindService();
        } else {
            dispatchTask(task);
        }
    }

    /**
     * Does nothing when unbound; otherwise it unbinds and clears service, so the next download
     * queues and binds again. If the remote call throws, the unbind is skipped.
     */
    public void removeCallback(IDownloadCallback callback) {
        if (service != null) {
            try {
                service.registerCallback(callback);

                DownloadFileServer.unbindDownloadService(ApplicationData.instance, serviceConnection);
                service = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when unbound. The callback is registered under the URL hash before startTask; a
     * RemoteException is swallowed, leaving the task neither started nor requeued.
     */
    final void dispatchTask(DownloadTask downloadTask) {
        if (service != null) {
            try {
                if (downloadTask.getCallback() != null) {
                    service.registerCallbackWithId(downloadTask.getCallback(),
                            downloadTask.getDownloadInfo().urlHash());
                }

                com.tallatix.android.common.download.DownloadTask downloadTaskInfo = downloadTask.getDownloadInfo();
                final String url = downloadTaskInfo.getUrl();
                String remark = downloadTaskInfo.getRemark();
                String md5 = downloadTaskInfo.getMd5();
                int priority = downloadTaskInfo.getPriority();
                String fileName = downloadTaskInfo.getFileName();
                // Only the URL is always present; file name, notification title and MD5 go in only
                // when non-empty, while the boolean and both int extras are always set.
                Bundle bundle = new Bundle();
                bundle.putString("file_url_extra", url);
                if (!TextUtils.isEmpty(fileName)) {
                    bundle.putString("file_name_extra", fileName);
                }
                if (!TextUtils.isEmpty(remark)) {
                    bundle.putString("notify_title_extra", remark);
                }
                if (!TextUtils.isEmpty(md5)) {
                    bundle.putString("file_md5_extra", md5);
                }
                bundle.putBoolean("has_progress_callback_extra", downloadTaskInfo.isPaused());
                bundle.putInt("dialog_type_extra", 104857602);
                bundle.putInt("download_type_extra", priority);
                service.startTask(bundle);


            } catch (RemoteException ignored) {
            }
        }
    }

}
