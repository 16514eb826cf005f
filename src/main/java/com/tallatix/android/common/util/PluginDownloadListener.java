/*
 * Handles the download callbacks for a plugin archive. Most callbacks only write a verbose log
 * line. The connected, warn, error and completed callbacks also show a toast, but only while the
 * static PluginManager.isToast flag is set, and that flag is read again on each call. On
 * completion the listener extracts readPlug.zip from the storage root into that same folder and
 * then deletes the archive.
 */
package com.tallatix.android.common.util;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

class PluginDownloadListener extends FileDownloadListener {
    final PluginManager pluginManager;

    PluginDownloadListener(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    // 等待，已经进入下载队列
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "pending-soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    // 已连接
    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "connected-isToast=" + PluginManager.isToast);
        if (PluginManager.isToast)
            ToolUtils.showToast("插件加载中...", false);
    }

    //下载中
    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "progress-soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    //整体完成
    @Override
    protected void blockComplete(BaseDownloadTask task) {
        Log.v("FileDownloader", "blockComplete");
    }

    //重试
    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        Log.v("FileDownloader", "retry");
    }

    //完成整个下载过程
    @Override
    protected void completed(BaseDownloadTask task) {
        Log.v("FileDownloader", "completed-isToast=" + PluginManager.isToast);
        if (PluginManager.isToast)
            ToolUtils.showToast("听书插件加载成功", false);
        // The archive path is built here and not taken from the task, so it must match the path
        // the download was saved to. The zip is extracted into the same root folder it sits in.
        FileUtil.unzip(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + "readPlug.zip", ToolUtils.getStoragePath() + PathConstants.ROOT_DIR);
        // This runs only after the unzip call returns, so the archive is removed once extraction
        // has been attempted.
        FileUtil.deleteRecursively(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR + "readPlug.zip");
    }

    //暂停
    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "paused");
    }

    //下载失败
    @Override
    protected void error(BaseDownloadTask task, Throwable ex) {
        // If the throwable carries no message, string concatenation logs "error-null".
        Log.v("FileDownloader", "error-" + ex.getMessage());
        if (PluginManager.isToast)
            ToolUtils.showToast("插件加载失败", false);
    }

    //重复
    @Override
    protected void warn(BaseDownloadTask task) {
        Log.v("FileDownloader", "warn");
        // A repeated download request gets the same in-progress toast as a new connection.
        if (PluginManager.isToast)
            ToolUtils.showToast("插件加载中...", false);
    }
}
