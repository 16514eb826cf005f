/*
 * Turns download task callbacks into redraws of the matching row in the font list. One instance is
 * shared by every task the adapter starts. Each callback first maps the task back to its
 * FontViewHolder through the task's tag, and drops the event if that holder is now bound to
 * another task. Pending, connected and progress events pass the same status numbers that getView
 * passes to the holder, so a redrawn row and a callback-driven row look alike. The error, paused
 * and completed callbacks also remove the task from FontDownloadManager.
 */
package com.tallatix.android.view.reader.view.adapter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.tallatix.android.common.download2.FontDownloadManager;
import com.tallatix.android.common.util.ToolUtils;

class FontDownloadListener extends FileDownloadSampleListener {

    final SettingFontAdapter adapter;

    FontDownloadListener(SettingFontAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * List rows are recycled, so the holder in a task's tag may now display a different font.
     * Comparing the holder's bound taskId with the task id keeps stale progress off the wrong row.
     */
    private SettingFontAdapter.FontViewHolder getHolder(BaseDownloadTask task) {
        SettingFontAdapter.FontViewHolder tag = (SettingFontAdapter.FontViewHolder) task.getTag();
        if (tag.taskId != task.getId()) {
            return null;
        }

        return tag;
    }

    /**
     * on task error
     * 任务出错的回调
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }

        // Without a connection, the partial file is kept for a later retry. With a connection, the
        // file is deleted and the row is reset through deleteFontFile.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            ToolUtils.showToast("网络异常，请检查网络。", true);
        } else {
            ToolUtils.showToast("下载失败，请重试。", true);
            adapter.deleteFontFile(holder);
        }
        // Redraws the row as not downloaded, with status -1 and the bytes received so far.
        holder.updateNotDownloaded(-1, task.getSoFarBytes(), task.getTotalBytes());
        FontDownloadManager.getInstance().removeTask(task.getId());

    }

    /**
     * task paused.
     * 任务暂停的回调
     */
    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.paused(task, soFarBytes, totalBytes);
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }
        holder.updateNotDownloaded(-2, soFarBytes, totalBytes);
        ToolUtils.log(SettingFontAdapter.LOG_TAG, "状态: 暂停");
        FontDownloadManager.getInstance().removeTask(task.getId());
    }

    /**
     * task completed.
     * 任务执行完成的回调
     */
    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);
        ToolUtils.log(SettingFontAdapter.LOG_TAG, "状态: 下载完成");
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }
        // The finished row shows as in use only when its font id equals the adapter's
        // selectedFontId.
        boolean isUsed = FontDownloadManager.getInstance().getFontAt(holder.position).getFontId() == adapter.selectedFontId;
        holder.setPurchased(isUsed);
        FontDownloadManager.getInstance().removeTask(task.getId());
    }

    /**
     * on task started.
     * 任务已经开始的回调
     */
    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }

        ToolUtils.log(SettingFontAdapter.LOG_TAG, "状态: 开始下载");

    }

    /**
     * on task connected.
     * 任务已经连接上了的回调
     */
    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }
        holder.updateDownloading(2, soFarBytes, totalBytes);
        ToolUtils.log(SettingFontAdapter.LOG_TAG, "状态: 已连接上");
    }

    /**
     * on progress for task running.
     * 任务的下载进度
     */
    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }
        // Status 3 refreshes the progress fraction that the click handler reads to decide whether
        // a pause is still allowed.
        holder.updateDownloading(3, soFarBytes, totalBytes);
    }

    /**
     * task pending to running.
     * 任务从等待中进入到运行中
     */
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.pending(task, soFarBytes, totalBytes);
        SettingFontAdapter.FontViewHolder holder = getHolder(task);
        if (holder == null) {
            return;
        }

        holder.updateDownloading(1, soFarBytes, totalBytes);
        ToolUtils.log(SettingFontAdapter.LOG_TAG, "状态: 队列中");

    }

}
