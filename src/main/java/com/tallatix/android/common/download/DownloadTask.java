/*
 * Describes one download: its address, the directory and name it lands under, its flags, its
 * listener and an error count. It also checks a file already on disk against a size stored in
 * preferences and the value set by setMd5. setUrl and getUrl go through the md5 field, while
 * setMd5 and getMd5 go through the url field, so every method below that reads md5 is working with
 * the address and every one that reads url with the expected digest. getTargetFile derives the
 * local file from the address, and isCorrupt, isComplete and readBytes all inspect that file.
 * RetrofitLoadHelper keys its task map by getUrl and merges duplicate requests with copyFrom.
 */
package com.tallatix.android.common.download;

import android.text.TextUtils;

import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * 下载对象
 *
 */
public class DownloadTask {
    /**
     * Written by setMd5 and read by getMd5. isComplete compares it with the file's digest, and an
     * empty value skips that check.
     */
    private String url = "";
    /**
     * Holds the download address: setUrl writes it and getUrl returns it. It also keys the stored
     * file size and drives equals, hashCode and urlHash.
     */
    private String md5 = "";
    private String dir = PathConstants.DOWNLOAD_DIR; //文件下载目录
    private String fileName = "";
    private String remark = "";
    private int priority = 1;
    private boolean preload = false;
    private boolean autoDownload = false;
    private boolean resumable = false;
    private boolean paused  = false;
    private boolean cancelled = false;
    private DownloadListener listener;
    /**
     * doLoad gives up on a task once this is above 1, reporting onComplete instead of downloading.
     */
    private int errorCount;

    /**
     * 获取下载地址
     *
     * @return
     */
    public String getUrl() {
        return md5;
    }

    /**
     * 设置网络资源的下载地址
     *
     * @param url
     */
    public void setUrl(String url) {
        // A null or empty address is stored unchanged; any other value is stored after passing
        // through ToolUtils.withServerAddress.
        this.md5 = TextUtils.isEmpty(url) ? url : ToolUtils.withServerAddress(url);
    }

    public String getMd5() {
        return url;
    }

    public void setMd5(String url) {
        this.url = url;
    }

    /**
     * 获取文件下载目录
     *
     * @return
     */
    public String getDir() {
        return dir;
    }

    /**
     * 设置下载文件的存储目录
     *
     * @param dir
     */
    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * 获取下载的文件名
     *
     * @return
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置下载文件名
     *
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 是否为预加载
     *
     * @return
     */
    public boolean isPreload() {
        return preload;
    }

    /**
     * 设置预加载
     *
     * @param preload
     */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * 是否是自动加载
     *
     * @return
     */
    public boolean isAutoDownload() {
        return autoDownload;
    }

    /**
     * 设置此任务为自动下载任务
     *
     * @param autoDownload
     */
    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * 设置备注
     *
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 备注
     *
     * @return
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 是否是暂停状态
     *
     * @return
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 设置此任务暂停
     *
     * @param paused
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 获取此任务的优先级
     *
     * @return
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 设置此任务优先级
     *
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) o;
            // Tasks are equal when address, directory and file name all match. hashCode uses only
            // the address, which equal tasks share, so the two stay consistent.
            return md5.equals(task.getUrl())
                    && dir.equals(task.getDir()) && fileName.equals(task.getFileName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return md5.hashCode();
    }

    /**
     * 是否支持断点续传
     *
     * @return
     */
    public boolean isResumable() {
        return resumable;
    }

    /**
     * 设置是否支持断点续传
     *
     * @param resumable
     */
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /**
     * 是否已取消
     *
     * @return
     */
    public boolean isCancelled() {
        return cancelled;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 下载事件监听器
     *
     * @return
     */
    public DownloadListener getListener() {
        return listener;
    }

    /**
     * 设置下载监听器
     *
     * @param listener
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * 已下载文件是否损坏
     * @return
     */
    public boolean isCorrupt() {
        // Corrupt means the file exists, is not a directory and is longer than the size stored for
        // this address. With a stored 1000, a 1200-byte file is corrupt, while an 800-byte file is
        // only partial.
        File file = getTargetFile();
        long size = PreferenceUtils.getFileSize(this.md5);
        return file.exists() && file.length() > size && !file.isDirectory();
    }

    /**
     * 文件是否下载完成
     * @return
     */
    public boolean isComplete() {
        File file = getTargetFile();
        boolean complete = true;
        // A missing file also has length 0, so it is never complete.
        if (file.length() != 0) {
            long size = PreferenceUtils.getFileSize(this.md5);
            // Needs a positive stored size that equals the file length exactly. A stored 2048 with
            // 2048 bytes on disk passes; 2047 bytes does not.
            complete = size > 0 && file.length() == size;
            boolean sameHash = true;
            // The digest is computed only once the sizes match, and a digest failure counts as a
            // mismatch.
            if (complete && !TextUtils.isEmpty(this.url)) {
                try {
                    String hash = CacheFileUtil.fileDigest(getTargetFile());
                    // Letter case in either string does not affect the comparison.
                    sameHash = this.url.equalsIgnoreCase(hash);
                } catch (Exception e) {
                    sameHash = false;
                    e.printStackTrace();
                }
            }
            complete = sameHash && complete;
        } else {
            complete = false;
        }
        return complete;
    }

    /**
     * 获取下载的目标文件
     * @return
     */
    public File getTargetFile() {
        File file = null;
        // Without a '/' in the address there is no name to derive, so an empty path is returned.
        // Its length is 0, which isComplete treats as not complete.
        if (!TextUtils.isEmpty(this.md5) && this.md5.contains("/")) {
            String name = fileName;
            // An explicit fileName wins; otherwise the text after the last '/' is used, so an
            // address ending in /a/b.apk gives b.apk inside dir.
            int lastIndex = this.md5.lastIndexOf("/") + 1;
            if (TextUtils.isEmpty(name)) {
                name = this.md5.substring(lastIndex);
            }
            File fileDir = new File(dir);
            // Creates the directory on demand so callers can open the file for writing straight
            // away.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(fileDir, name);
        } else {
            file = new File("");
        }

        return file;
    }

    /**
     * 从本地读取字节
     * @return
     */
    protected byte[] readBytes() {
        byte[] bytes = null;
        // Only resumable tasks read the file back; otherwise, and on a read failure, null is
        // returned.
        if (isResumable()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(getTargetFile());
                bytes = FileUtil.readStreamToBytes(fis);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }

        return bytes;
    }

    /**
     * doLoad and addTask use this to merge a repeated request into the task already registered for
     * the same address. The listener is taken only when the source has one, and priority, remark
     * and paused keep their current values.
     */
    public void copyFrom(DownloadTask task) {
        if (task != null) {
            if (task.listener != null) {
                this.listener = task.listener;
            }
            this.dir = task.dir;
            this.fileName = task.fileName;
            this.resumable = task.resumable;
            this.preload = task.preload;
            this.md5 = task.md5;
            this.url = task.url;
            this.autoDownload = task.autoDownload;
            this.cancelled = task.cancelled;
            this.errorCount = task.errorCount;
        }
    }

    /**
     * Hash of the address from StringUtils.hashCode, separate from hashCode().
     */
    public int urlHash() {
        return StringUtils.hashCode(this.md5);
    }
}
