package com.tallatix.android.common.account;

import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.download2.DownloadCallback;
import com.tallatix.android.common.download2.FileDownloader;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SpeakerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * download multi file;
 * use callback to notify;
 * Task state: downloading pause  waiting  completed failed
 * schedule download task based on runningcount and schedule
 */
public class DownloadManager implements DownloadCallback {
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;

    private static DownloadManager instance;
    private static Map<String, DownloadTask> tasks = new HashMap<>();

    private CallBackInterface callback;

    /**
     * With a limit of 1, downloads run one at a time in the order ids were added.
     */
    private final int maxConcurrent = 1;//at most running  task could be allow
    private List<String> taskIds = new ArrayList<>();//all tasks which to be download
    private int runningCount = 0;//the count which is running

    private long lastNotifyTime = 0;

    /**
     * Zero-length array used only as a monitor; only addDownload locks on it, the other methods do
     * not.
     */
    private byte[] lock = new byte[0];


    private boolean notifying = false;
    private boolean scheduling = false;

    public DownloadManager() {

    }

    /**
     * Lazy singleton with no locking; two threads calling first at once can create two instances.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * add download task to list
     *
     * @param speaker  the speaker which to be downloaded
     * @param callback the callback interface
     */
    public void addDownload(SpeakerInfo speaker, CallBackInterface callback) {
        synchronized (lock) {
            try {
                this.callback = callback;
                // A speaker already queued is not added again, but the callback is still replaced
                // and scheduling still runs.
                if (!taskIds.contains(speaker.getID())) {
                    DownloadTask task = new DownloadTask();
                    task.speaker = speaker;
                    task.state = STATE_WAITING;
                    String id = speaker.getID();
                    // The speaker id is both the task key and the zip name, and the downloader
                    // reports back with this id as its url argument.
                    task.downloader = new FileDownloader(id, speaker
                            .getDownLoadUrl(), ToolUtils.getStoragePath()
                            + PathConstants.ROOT_DIR, speaker.getID() + ".zip",
                            speaker.getSize(), this);
                    tasks.put(id, task);
                    taskIds.add(id);
                    notifyCallback(false);
                }
                scheduleNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* schedule download task based on runningcount and schedule */
    private synchronized void scheduleNext() {
        // Guards against re-entry, since notifyCallback inside the loop may call back into the
        // manager.
        if (scheduling) return;
        scheduling = true;

        try {
            int count = taskIds.size();
            if (maxConcurrent > runningCount && count > runningCount) {
                // find next task to download
                for (int i = 0; i < count; i++) {
                    DownloadTask task = tasks.get(taskIds.get(i));
                    // if current state is not downloading and current state is not completed, start downloading
                    FileDownloader downloader = task.downloader;
                    // Any task not currently downloading and not completed is restarted, including
                    // failed or paused ones still in the list.
                    if (!downloader.isDownloading()
                            && STATE_COMPLETED != task.state) {
                        runningCount++;
                        task.state = STATE_DOWNLOADING;
                        String id = taskIds.get(i);
                        tasks.put(id, task);
                        downloader.start();
                        notifyCallback(true);
                    }
                    // if count down to max count, then end loop
                    if (runningCount >= maxConcurrent) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        scheduling = false;
    }

    /* callback handle */
    private void notifyCallback(boolean force) {
        // Prevents a callback that triggers another notification from recursing.
        if (notifying)
            return;
        notifying = true;

        if (callback != null) {
            Long now = System.currentTimeMillis();
            // Unforced progress notifications are throttled to at most one per second.
            if (force || (now - lastNotifyTime > 1000)) {
                if (callback != null) {
                    try {
                        lastNotifyTime = now;
                        callback.callBack(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        notifying = false;
    }

    /**
     * get download percent
     *
     * @param id the speaker ID
     * @return download percent
     */
    public int getProgress(String id) {
        if (taskIds.contains(id)) {
            try {
                return tasks.get(id).speaker.getPercent();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * get download task state
     *
     * @param id speaker ID
     * @return download task state
     */
    public int getState(String id) {
        if (taskIds.contains(id)) {
            try {
                return tasks.get(id).state;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Unknown ids report PAUSED rather than a separate "not found" state.
        return STATE_PAUSED;
    }

    /**
     * whether tasks contain the speaker or not
     *
     * @param taskId speaker ID
     */
    public boolean hasTask(String taskId) {
        return taskIds.contains(taskId);
    }


    /**
     * cancel task
     *
     * @param id speaker ID
     */
    public void cancelTask(String id) {
        if (taskIds.contains(id)) {
            boolean isRunning = false;
            try {
                DownloadTask task = tasks.get(id);
                isRunning = task.downloader.isDownloading();
                // Removed from both lists before saving, so the stored speaker keeps its partial
                // percent.
                task.downloader.stop();
                taskIds.remove(id);
                tasks.remove(id);

                // update downloading speaker progress before db complete to return to download view show progress
                List<SpeakerInfo> speakerInfos = new ArrayList<>();
                speakerInfos.add(task.speaker);
                SpeakerDao dao = new SpeakerDao();
                dao.saveSpeakers(speakerInfos);
                notifyCallback(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Only a task that was actually downloading frees a running slot.
                if (isRunning && runningCount > 0) {
                    runningCount--;
                }
                if (runningCount < 0) {
                    runningCount = 0;
                }
                scheduleNext();
            }
        }

    }

    /**
     * clear task
     */
    public void clearTasks() {
        try {
            if (taskIds != null) {
                List<SpeakerInfo> speakerInfos = new ArrayList<>();
                for (int i = 0; i < taskIds.size(); i++) {
                    DownloadTask task = tasks.get(taskIds.get(i));
                    if (task.downloader.isDownloading()) {
                        task.downloader.stop();
                    }
                    speakerInfos.add(task.speaker);
                }
                // update downloading speaker progress before db complete to return to download view
                SpeakerDao dao = new SpeakerDao();
                dao.saveSpeakers(speakerInfos);
                // Clears the lists and resets runningCount.
                taskIds.clear();
                tasks.clear();
                runningCount = 0;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callback = callBack;
    }


    @Override
    public void onProgress(String url, long current, long max) {
        try {
            DownloadTask task = tasks.get(url);
            // Percent of bytes received, e.g. 350 of 1400 gives 25; max of 0 throws
            // ArithmeticException, which is caught and skipped.
            int progress = (int) (current * 100 / max);
            task.speaker.setPercent(progress);
            notifyCallback(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete(String url) {
        try {
            DownloadTask task = tasks.get(url);
            task.state = STATE_COMPLETED;
            task.speaker.setPercent(100);

            // The task leaves both collections before the unzip, so a later failure in onError
            // cannot find it and only logs.
            taskIds.remove(task.speaker.getID());
            tasks.remove(task.speaker.getID());
            // update downloaded speaker progress before db complete to return to downloaded view
            List<SpeakerInfo> speakerInfos = new ArrayList<>();
            speakerInfos.add(task.speaker);
            SpeakerDao dao = new SpeakerDao();
            dao.saveSpeakers(speakerInfos);
            notifyCallback(true);
            if (runningCount > 0) {
                runningCount--;
            }
            if (runningCount < 0) {
                runningCount = 0;
            }
            //解压缩
            FileUtil.unzip(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR
                    + task.speaker.getID() + ".zip", ToolUtils.getStoragePath()
                    + PathConstants.ROOT_DIR);

            FileUtil.deleteRecursively(ToolUtils.getStoragePath()
                    + PathConstants.ROOT_DIR + task.speaker.getID() + ".zip");

            scheduleNext();

        } catch (Exception ex) {
            ex.printStackTrace();
            onError(url);
        }
    }

    @Override
    public void onError(String url) {
        try {
            DownloadTask task = tasks.get(url);
            task.state = STATE_FAILED;
            // A failed task is removed from taskIds but stays in tasks.
            taskIds.remove(task.speaker.getID());
            // update downloaded speaker progress before db complete to return to downloaded view
            List<SpeakerInfo> speakerInfos = new ArrayList<>();
            speakerInfos.add(task.speaker);
            SpeakerDao dao = new SpeakerDao();
            dao.saveSpeakers(speakerInfos);
            notifyCallback(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the task lookup fails, so the running slot is always freed and the
            // next task scheduled.
            if (runningCount > 0) {
                runningCount--;
            }
            if (runningCount < 0) {
                runningCount = 0;
            }
            scheduleNext();
        }
    }

    private class DownloadTask {
        FileDownloader downloader;
        SpeakerInfo speaker;
        int state;
    }

}
