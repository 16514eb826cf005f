/*
 * Connection to the remote download service that fills in DownloadServiceManager's service field
 * and drains its pending queue once the service is bound.
 */
package com.tallatix.android.common.download2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection {

    final DownloadServiceManager manager;

    DownloadServiceConnection(DownloadServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        manager.service = IDownloadService.Stub.asInterface(service);
        if (manager.pendingTasks != null && !manager.pendingTasks.isEmpty()) {
            for (DownloadTask downloadTask : manager.pendingTasks) {
                // Dispatch works here because service was set just above; clearing service on
                // disconnect sends later downloads back to the queue instead.
                manager.dispatchTask(downloadTask);
                manager.pendingTasks.remove(downloadTask);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        manager.service = null;
    }
}
