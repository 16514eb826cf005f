/*
 * A subclass supplies run, pause, resume and cancel and steers them with the two volatile flags,
 * so the download thread sees changes made from the calling thread. Every start creates a new
 * Thread over this same object, and stop just calls cancel.
 */
package com.tallatix.android.common.download2;

/**
 * Base of a file downloader that runs on its own thread: url is saved as saveDir + fileName.
 * start runs the subclass's loop, which goes on while isRunning and waits while isPaused.
 */
public abstract class BaseDownloader implements Runnable {
    protected final String url;
    protected final String saveDir;
    protected final String fileName;
    protected volatile boolean isRunning = false;
    protected volatile boolean isPaused = false;

    public BaseDownloader(String url, String saveDir, String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public void start() {
        isRunning = true;
        isPaused = false;
        new Thread(this).start();
    }

    public void stop() {
        cancel();
    }

    /**
     * Reports isRunning only, so a paused download still counts as downloading until a subclass
     * clears isRunning.
     */
    public boolean isDownloading() {
        return isRunning;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void cancel();
}
