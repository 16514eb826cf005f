/*
 * Pairs a download.DownloadTask with an optional IDownloadCallback and keys it by the info's
 * urlHash, which DownloadServiceManager uses to dedupe its queue.
 */
package com.tallatix.android.common.download2;

public class DownloadTask {
    /**
     * downloadInfo - Download info.
     */
    private com.tallatix.android.common.download.DownloadTask downloadInfo;

    /**
     * callback - Callback
     */
    private IDownloadCallback callback;

    /**
     * Set from urlHash at construction; setDownloadInfo leaves it unchanged, so replacing the info
     * needs a matching setTaskId call.
     */
    private int taskId;

    public DownloadTask(com.tallatix.android.common.download.DownloadTask downloadInfo, IDownloadCallback callback) {
        this.downloadInfo = downloadInfo;
        this.callback = callback;
        this.taskId = downloadInfo.urlHash();
    }

    public com.tallatix.android.common.download.DownloadTask getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(com.tallatix.android.common.download.DownloadTask info) {
        this.downloadInfo = info;
    }

    public IDownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(IDownloadCallback callback) {
        this.callback = callback;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
