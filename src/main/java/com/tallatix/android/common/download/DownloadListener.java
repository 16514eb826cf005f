/*
 * Base callback for download events that mirrors start, error, pause, progress and completion onto
 * a DownloadNotification when one is attached. With no notification, each method does nothing.
 * Subclasses override the hooks they need; onCancel and onWait have empty bodies here.
 */
package com.tallatix.android.common.download;

/**
 * 下载监听器
 */
public class DownloadListener {
    /**
     * 上层通知栏中的下载监听
     */
    public DownloadNotification listener;

    public DownloadListener() {
        this(null);
    }

    /**
     * A null listener means the download has no status-bar notification.
     */
    public DownloadListener(DownloadNotification listener) {
        this.listener = listener;
    }

    /**
     * 准备下载
     */
    public void onStart(DownloadTask task) {
        if (listener != null) listener.resetButtons();
    }

    /**
     * 收到下载数据
     */
    public void onData(DownloadTask task, byte[] buffer) {
        if (listener != null) listener.destroy();
    }

    /**
     * 发生错误
     *
     * @param task  该下载任务实体
     * @param error 错误信息
     */
    public void onError(DownloadTask task, Throwable error) {
        if (listener != null) listener.showError();
    }

    /**
     * 暂停
     */
    public void onPause(DownloadTask task) {
        // dismiss reposts the paused notification and also cancels the transfer through
        // RetrofitLoadHelper.
        if (listener != null) listener.dismiss();
    }

    /**
     * 被取消
     */
    public void onCancel(DownloadTask task) {

    }

    /**
     * 等待中
     */
    public void onWait(DownloadTask task) {

    }

    /**
     * 正在下载中
     */
    public void onProgress(DownloadTask task, long size, long readed, boolean changed) {
        // listener != null 表示当前下载针对的是通知栏，下载
        if (listener != null) {
            listener.updateProgress(size, readed);
        }
    }

    /**
     * 下载结束
     */
    public void onComplete(DownloadTask task) {
        // destroy removes the notification and unregisters its receiver. It also drops the
        // registry entry.
        if (listener != null) listener.destroy();

    }
}
