/*
 * Downloads a book's chapters in batches, one batch per start intent, on the IntentService worker
 * thread. onStart, on the main thread, records a wifi-only flag for each intent, and batchIndex,
 * bumped after each batch, picks the flag for the running batch. Each batch reads its chapter list
 * from a temp file, reports cached chapters at once, downloads the rest through processQueue and
 * retries failures once. The worker blocks on queueLock while the waiting flag says the network
 * forbids downloading.
 */
package com.tallatix.android.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download.RetrofitLoadHelper;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DownloadServer extends IntentService {

    public static final String ACTION_DOWNLOAD_SUCCESS = "com.tallatix.android.action.download.success";
    public static final String ACTION_DOWNLOAD_FAIL = "com.tallatix.android.action.download.fail";
    public static final String DOWNLOAD_FINISH_INFO_SUCCESS = "DOWNLOAD_FINISH_INFO_SUCCESS";
    public static final String DOWNLOAD_FINISH_INFO_FAILED = "DOWNLOAD_FINISH_INFO_FAILED";
    private Queue<BatchDownloadListResultInfo> pendingQueue;
    private List<BatchDownloadListResultInfo> downloadList;
    private List<BatchDownloadListResultInfo> failedList;
    /**
     * One flag per start intent, in arrival order; synchronized because onStart writes it on the
     * main thread while the worker reads it.
     */
    private List<Boolean> wifiOnlyFlags = Collections
            .synchronizedList(new ArrayList<Boolean>());
    /**
     * Monitor the worker waits on while waiting is true; resumeWorker notifies it.
     */
    private Object queueLock = new Object();
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(
            DownloadServer.this);
    private volatile boolean waiting = false;
    private String bookId;
    private ChapterDao database = new ChapterDao();
    /**
     * Index into wifiOnlyFlags of the batch now running; the worker increments it after each
     * batch.
     */
    private int batchIndex;

    public DownloadServer() {
        super("work thread");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ToolUtils.logWithDefaultTag("DownloadServer onCreate");
        pendingQueue = new LinkedList<BatchDownloadListResultInfo>();
        failedList = new ArrayList<BatchDownloadListResultInfo>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        ToolUtils.logWithDefaultTag("DownloadServer onDestroy");
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            ToolUtils.logWithDefaultTag("DownloadServer onStart");
            // The flag is added before super.onStart queues the intent, so batch n finds its own
            // flag at index n.
            wifiOnlyFlags.add(intent.getBooleanExtra("isOnlyWifiToDown", true));
            // A start that allows mobile data clears every earlier flag too, so queued batches may
            // also use mobile, then rechecks the network to wake a paused worker.
            if (!intent.getBooleanExtra("isOnlyWifiToDown", true)) {
                for (int i = 0; i < wifiOnlyFlags.size(); i++) {
                    wifiOnlyFlags.set(i, false);
                }
                checkNetworkAndProceed();
            }
            super.onStart(intent, startId);
        }
    }

    /**
     * Example on mobile data: with batchIndex 0 and flags [false], a waiting worker is resumed;
     * with flags [true], or batchIndex at or past the list size, the worker is paused. Wi-Fi only
     * resumes, and no network always pauses.
     */
    final void checkNetworkAndProceed() {

        NetworkInfo info = ((ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isAvailable()) {
            pauseWorker();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            if (waiting) {
                resumeWorker();
            }
        } else {
            if (batchIndex < wifiOnlyFlags.size()
                    && !wifiOnlyFlags.get(batchIndex)) {
                if (waiting) {
                    resumeWorker();
                }
            } else {
                pauseWorker();
            }
        }
    }

    /**
     * isFinished picks the failure rule: false moves a failed item to failedList for a retry,
     * while true broadcasts it as failed and deletes its chapter from the database.
     */
    private synchronized void processQueue(boolean isFinished) {
        BatchDownloadListResultInfo temp;

        ArrayList<ChapterResult> chapterDatas = new ArrayList<ChapterResult>();

        long currentTime;
        long oldTime = 0;
        while (pendingQueue.size() > 0) {

            temp = null;
            try {
                synchronized (queueLock) {
                    // Blocks here between items while paused; pauseWorker only sets the flag, so a
                    // chapter already started finishes first.
                    while (waiting) {
                        queueLock.wait();
                    }
                }

                temp = pendingQueue.poll();

                if (!CacheFileUtil.isPageCached(bookId,
                        temp.getChapterNum().intValue())) {
                    // Chapter files go under BOOKS_DIR/<bookId>/ named <bookId>_<chapterNum>.TDZ;
                    // an exception here sends the item to the catch as a failure.
                    CacheFileUtil.downloadToFile(temp.getChapterUrl(),
                            PathConstants.BOOKS_DIR + temp.getBookId() + "/",
                            temp.getBookId() + "_" + temp.getChapterNum()
                                    + ".TDZ");

                    String extra = temp.getResourceUrl();
                    // A non-empty resource URL queues a second, auto-started download into the
                    // book's directory under the storage path, with its own listener.
                    if (!TextUtils.isEmpty(extra)) {
                        DownloadTask task = new DownloadTask();
                        task.setUrl(extra);
                        task.setAutoDownload(true);
                        task.setDir(ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + temp.getBookId());
                        task.setMd5(temp.getMd5());
                        task.setListener(new ServerTaskListener(this));
                        RetrofitLoadHelper.getInstance().load(task);
                    }
                }

                chapterDatas.add(new ChapterResult(temp.getBookId(), temp.getChapterNum().intValue()));
                currentTime = System.currentTimeMillis();
                // Success broadcasts are batched: oldTime starts at 0, so the first item sends at
                // once, then at most one goes out every 5 s, plus one when the queue empties.
                if (currentTime - oldTime > 5 * 1000L || pendingQueue.size() == 0) {
                    oldTime = currentTime;
                    Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
                    intent.putExtra(DOWNLOAD_FINISH_INFO_SUCCESS, chapterDatas);
                    this.sendBroadcast(intent);
                    chapterDatas = new ArrayList<ChapterResult>();
                }
            } catch (Exception e) {
                if (!isFinished) {
                    failedList.add(temp);
                } else {
                    Intent failedIntent = new Intent(ACTION_DOWNLOAD_FAIL);
                    ChapterResult failedData = new ChapterResult(
                            temp.getBookId(), temp.getChapterNum().intValue());
                    failedIntent.putExtra(DOWNLOAD_FINISH_INFO_FAILED,
                            failedData);
                    this.sendBroadcast(failedIntent);
                    database.deleteChapter(temp.getBookId(), temp
                            .getChapterNum().intValue());
                }
            }
        }
        if (chapterDatas.size() > 0) {
            Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
            intent.putExtra(DOWNLOAD_FINISH_INFO_SUCCESS, chapterDatas);
            this.sendBroadcast(intent);
        }
    }

    /**
     * Clears the flag and wakes the worker under queueLock; notify wakes one thread, which is
     * enough for the single worker.
     */
    private void resumeWorker() {
        synchronized (queueLock) {
            waiting = false;
            queueLock.notify();
        }
    }

    private void pauseWorker() {
        waiting = true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // failedList is shared across batches, so it is emptied before each one.
        failedList.clear();
        String tempPath = intent.getStringExtra("tempPath");
        downloadList = new ArrayList<BatchDownloadListResultInfo>();
        bookId = intent.getStringExtra("bookId");

        List<BatchDownloadListResultInfo> batchList =
                FileUtil.readBatchList(tempPath);
        if (batchList != null) {
            downloadList.addAll(batchList);
        }

        ArrayList<ChapterResult> chapterDatas = new ArrayList<ChapterResult>();
        for (BatchDownloadListResultInfo item : downloadList) {
            if (!CacheFileUtil.isPageCached(bookId, item.getChapterNum()
                    .intValue())) {
                pendingQueue.offer(item);
            } else {
                chapterDatas.add(new ChapterResult(bookId, item.getChapterNum()
                        .intValue()));
                // Cached chapters are sent in groups once a group passes 100 items; for example,
                // 250 cached chapters go out as 101, 101, then 48 after the loop.
                if (chapterDatas.size() > 100) {
                    Intent in = new Intent(ACTION_DOWNLOAD_SUCCESS);
                    in.putExtra(DOWNLOAD_FINISH_INFO_SUCCESS, chapterDatas);
                    this.sendBroadcast(in);
                    chapterDatas = new ArrayList<ChapterResult>();
                }
            }
        }
        if (chapterDatas.size() > 0) {
            Intent in = new Intent(ACTION_DOWNLOAD_SUCCESS);
            in.putExtra(DOWNLOAD_FINISH_INFO_SUCCESS, chapterDatas);
            this.sendBroadcast(in);
        }
        downloadList = null;
        // Starts the batch paused when there is no network, or on a non-Wi-Fi connection when this
        // batch's flag asks for Wi-Fi only.
        waiting = false;
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            if (ToolUtils.getNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI) {
                if (wifiOnlyFlags.get(batchIndex)) {
                    waiting = true;
                }
            }
        } else {
            waiting = true;
        }
        // The first pass collects failures; the second pass re-offers them once and treats each
        // new failure as final.
        processQueue(false);
        if (failedList != null && failedList.size() > 0) {
            for (BatchDownloadListResultInfo temp : failedList) {
                pendingQueue.offer(temp);
            }
            processQueue(true);
        }

        // Moves to the next flag so batchIndex stays in step with the next intent's flag.
        batchIndex++;
        FileUtil.deleteRecursively(tempPath);
    }

    public static class ChapterResult implements Serializable {
        /**
         * Serializable so it and lists of it can travel as intent extras in the success and fail
         * broadcasts.
         */
        public final String bookId;
        public final int chapterNum;

        public ChapterResult(String bookId, int chapterNum) {
            this.bookId = bookId;
            this.chapterNum = chapterNum;
        }
    }
}
