/*
 * Groups the home screen's startup jobs, each started by its own public method: backing up
 * recently added local books to the cloud shelf, handling an app version change, queuing
 * undownloaded chapters for download, and fetching pop messages. Helper classes in this package
 * receive the results and reach back through the package-private activity, bookShelfView and
 * mPopMessageDao fields. Pop message display tasks are queued in listenerRegistry, with this
 * object as their error callback.
 */
package com.tallatix.android.view.startup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.ext.thread.MainHandler;
import app.ext.thread.WorkerHandler;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskQueue;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.TableScreenApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.json.CloudBookShelf;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.view.customControls.UserInfoPanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页启动任务集合：云书架备份、版本升级处理、章节缓存与弹窗消息拉取
 */
@NBSInstrumented
public class StartupTask implements PriorityTask.ErrorCallback {
    UserInfoPanel bookShelfView;
    Activity activity;
    PopMessageDao mPopMessageDao; // 弹窗服务数据库

    public StartupTask(Activity activity, UserInfoPanel bookShelfView) {
        this.activity = activity;
        this.bookShelfView = bookShelfView;

        this.mPopMessageDao = new PopMessageDao();
    }

    /**
     * Initialised at construction like any field initialiser, even though it appears after the
     * constructor; holds the PopMessageTask entries queued by registerLifecycleListener.
     */
    private TaskQueue listenerRegistry = new TaskQueue();

    /**
     * 备份云书架
     */
    public void backupCloudShelf() {

        BookShelfDao bookShelfDao = new BookShelfDao();

        final CloudBookShelf cloudShelf = new CloudBookShelf();
        JSONArray array = new JSONArray();
        JSONObject jsonObj;

        String userId = ApplicationData.instance.getUserManager().getUserInfo()
                .getUsername();//当前登录用户名
        // Only books after the last successful backup time are sent; that time is written by
        // CloudShelfCallback under the username plus "cloudBookShelf".
        List<BookInfo> localBooks = bookShelfDao.queryLocalBooksAfter(PreferenceUtils.getAppFlagStringOrEmpty(userId + "cloudBookShelf"));//备份时间之后的本地书籍

        if (localBooks == null || localBooks.size() == 0) {// 备份时间之后无书籍需要备份

        } else {
            // One timestamp is taken before the loop, stamped on every entry and handed to
            // CloudShelfCallback, so the stored backup time matches what was sent.
            String backupTime = ToolUtils.getCurrentDateTime();
            try {
                for (BookInfo info : localBooks) {
                    jsonObj = new JSONObject();
                    jsonObj.put("bookId", info.getBookId());
                    jsonObj.put("backupTime", backupTime);
                    // A chapter number of 0 is reported as readPartNum 1; any other number is sent
                    // as is.
                    if (info.getChapterInfo().getChapterNum() == 0) {
                        jsonObj.put("readPartNum", 1);
                    } else {
                        jsonObj.put("readPartNum", info.getChapterInfo().getChapterNum());
                    }
                    jsonObj.put("bookOffset", info.getChapterInfo().getBookOffset());
                    array.put(jsonObj);
                }
                // The entries are wrapped as {"cloudBookShelfList": [...]} and serialised into the
                // request payload.
                jsonObj = new JSONObject();

                jsonObj.put("cloudBookShelfList", array);
                cloudShelf.setCloudBookShelfList(!(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString(jsonObj));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is sent only when the serialised list is not an empty string.
            if (!cloudShelf.getCloudBookShelfList().equals("") && !cloudShelf.getCloudBookShelfList().equals(null)) {
                Log.e("devtag", ">>>备份");


                AccountTasks accountTask = new AccountTasks();
                accountTask.sendJsonRequestWithFlag(new CloudShelfCallback(this, userId, backupTime), cloudShelf, activity, "", false, true, true, false, true);
            }
        }
    }

    /**
     * Method: 版本升级相关操作
     */
    public void checkVersionUpgrade() {
        // The previous version comes from "versionName", falling back to "APPVersionName" when
        // that key is empty.
        String oldVersionName = PreferenceUtils.getAppFlagStringOrEmpty("versionName");
        if (TextUtils.isEmpty(oldVersionName)) {
            oldVersionName = PreferenceUtils.getAppFlagStringOrEmpty("APPVersionName");
        }

        String currentVersionName = ToolUtils.getPlatformVersionString();
        // The upgrade branch needs a stored version that differs from the current one; a first
        // install and a relaunch of the same version both take the else branch.
        if (!currentVersionName.equals(oldVersionName) && !TextUtils.isEmpty(oldVersionName)) {// 老用户升级到新版本
            System.out.println("TD老用户");
            // Upgraded users get the push prompt flag and an "oldUser" task flag, then are logged
            // out; LoginRedirectCallback handles the result.
            PreferenceUtils.setAppFlagBoolean("is_show_open_push_dialog", true);

            String tag = PreferenceUtils.appendUsername("oldUser");
            PreferenceUtils.setTaskBoolean(tag, true);

            AccountTasks userTask = new AccountTasks(); // 登出
            userTask.logout(activity, new LoginRedirectCallback(this));

            // Storing the current version here makes the next launch compare equal and skip this
            // branch.
            PreferenceUtils.setAppFlag("versionName", currentVersionName);
            PreferenceUtils.migrateTaskFlags();
            updateWeekTimeStats();

            try {// 从低版本升级时删除字体缓存
                // The second and third dot-separated parts are joined as digits, so "2.38.5" gives
                // 385, which is below 386, and the font directory is deleted. Fewer than three
                // parts or non-numeric parts throw, the exception is swallowed and the fonts stay.
                String[] verName = oldVersionName.replace(".", "@").split("@");
                int verNumber = Integer.parseInt(verName[1] + verName[2]);
                if (verNumber < 386) {
                    FileUtil.deleteRecursively(ToolUtils.getStoragePath() + PathConstants.FONT_DIR);
                }
            } catch (Exception e) {
            }

            /** 	删除朗读离线资源文件	 */
            clearTtsCache();
        } else {
            System.out.println("TD新用户");
            // Without an upgrade, a user who is not logged in is prompted through checkLogin with
            // no callback.
            if (!ApplicationData.instance.getUserManager().isLoggedIn()) {
                AccountTasks accountTask = new AccountTasks();
                accountTask.checkLogin(activity, null);
            }
        }

        // On a first install the current version is recorded so later launches have something to
        // compare; the upgrade branch already stored it above.
        if (TextUtils.isEmpty(oldVersionName))
            PreferenceUtils.setAppFlag("versionName", currentVersionName);
    }

    // 删除朗读离线资源文件
    private void clearTtsCache() {
        // Each of the three offline speech files under READ_PLUG_DIR is deleted only if present,
        // then SpeakerDao clears the user speaker records.
        if (FileUtil.fileExists(ttsTextPath)) {
            FileUtil.deleteRecursively(ttsTextPath);
        }
        if (FileUtil.fileExists(ttsMalePath)) {
            FileUtil.deleteRecursively(ttsMalePath);
        }
        if (FileUtil.fileExists(ttsFemalePath)) {
            FileUtil.deleteRecursively(ttsFemalePath);
        }

        SpeakerDao sd = new SpeakerDao();
        sd.clearUserSpeakers();
    }

    private String ttsTextPath = PathConstants.READ_PLUG_DIR + "bd_etts_text.dat";
    private String ttsMalePath = PathConstants.READ_PLUG_DIR + "bd_etts_speech_male.dat";
    private String ttsFemalePath = PathConstants.READ_PLUG_DIR + "bd_etts_speech_female.dat";

    // 删除原来的周阅读时长计时,改设为时间戳
    private void updateWeekTimeStats() {
        // 读取本周累计阅读时长，为空则不处理
        try {
            // If the stored weekly total under the user's "totalTimeWeek" key is empty, nothing
            // changes; an exception while reading is swallowed and the migration still goes ahead.
            String wordCount = PreferenceUtils.getTaskString(
                    PreferenceUtils
                            .appendUsername("totalTimeWeek"), "").toString();
            if (TextUtils.isEmpty(wordCount))
                return;
        } catch (Exception e) {
        }

        // 记录系统当前毫秒时间,删除老记录
        PreferenceUtils.setTaskLong(PreferenceUtils.appendUsername("totalTimeWeekNew"), ToolUtils.getNowMillis());
        PreferenceUtils.removeTask("totalTimeWeek");
    }

    /**
     * 缓存书架上书籍尚未下载的章节
     */
    public void scheduleChapterCache() {

        WorkerHandler.post(new ShelfChapterCacheTask(this));
    }

    /**
     * Collects every chapter of the book whose file is not yet on disk, writes them to a batch
     * file and hands its path to DownloadServiceStarter. Nothing is written when the book has no
     * chapters or all are already downloaded.
     */
    final void cacheChapters(ChapterDao chapterDao, BookInfo bookInfo) {
        List<ChapterInfo> chapterInfos = chapterDao.getChapters(bookInfo
                .getBookId());
        if (chapterInfos != null && chapterInfos.size() > 0) {
            List<BatchDownloadListResultInfo> batchDownloadLists = new ArrayList<>();
            for (ChapterInfo info : chapterInfos) {
                // A chapter counts as downloaded when BOOKS_DIR/<bookId>/<bookId>_<chapterNum>.TDZ
                // exists; for example, book 123, chapter 4 checks 123/123_4.TDZ.
                if (FileUtil.pathExists(ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + bookInfo.getBookId() + "/", bookInfo.getBookId() + "_" + info.getChapterNum() + ".TDZ"))
                    continue;// 跳过已下载的章节
                BatchDownloadListResultInfo downloadList = new BatchDownloadListResultInfo();
                downloadList.setBookId(info.getBookID());
                downloadList.setChapterUrl(info.getChapterUrl());
                downloadList.setChapterNum(info.getChapterNum());
                downloadList.setResourceType(info.getResourceType());
                downloadList.setResourceUrl(info.getResourceUrl());
                downloadList.setMd5(info.getMd5());
                batchDownloadLists.add(downloadList);
            }
            if (batchDownloadLists.size() > 0) {
                String strTmpPath = ToolUtils.getStoragePath()
                        + PathConstants.BOOKS_DIR;
                String fileName = bookInfo.getBookId()
                        + "_" + System.currentTimeMillis() + ".data";
                String tmpPath = strTmpPath + fileName;
                FileUtil.saveBatchList(batchDownloadLists, strTmpPath, fileName);
                final String path = tmpPath;
                // The service start is posted to MainHandler instead of being made directly from
                // the WorkerHandler task that calls this method.
                MainHandler.post(new DownloadServiceStarter(this, path));
            }
        }
    }

    public void fetchPopMessages() {
        String currentUser = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
        // 请求弹窗消息
        if (!TextUtils.isEmpty(currentUser)) {
            new LoginPromptHelper()
                    .buildRequest(null)
                    .create(TableScreenApi.class)
                    .fetchTableScreens()
                    .enqueue(new PopMessageCallback(this, currentUser));
        }
    }

    /**
     * Method: 推送是否可用设置按钮状态
     */
    public boolean isPushOff() {
        // Each switch falls back to its PreferenceUtils default when unset. The result is true
        // when the master switch is off or all four category switches are off, so master on with
        // only check-in on gives false.
        boolean appIsPushOn = PreferenceUtils.getAppFlagBoolean(
                "isPushOnKey",
                (PreferenceUtils.pushOnDefault));
        boolean isPushBookShelfUpdateOn = PreferenceUtils
                .getAppFlagBoolean(
                        "isPushBookShelfUpdateOnKey",
                        (PreferenceUtils.bookShelfUpdatePushDefault));
        boolean isPushActivityOn = PreferenceUtils
                .getAppFlagBoolean(
                        "isPushActivityOnKey",
                        (PreferenceUtils.activityPushDefault));
        boolean isPushCheckInOn = PreferenceUtils
                .getAppFlagBoolean(
                        "isPushCheckInOnKey",
                        (PreferenceUtils.checkInPushDefault));
        boolean isPushTaQuanDueOn = PreferenceUtils.getAppFlagBoolean(
                "isPushTaQuanDueOnKey",
                (PreferenceUtils.taQuanPushDefault));
        return !appIsPushOn
                || (!isPushBookShelfUpdateOn && !isPushActivityOn
                && !isPushCheckInOn && !isPushTaQuanDueOn);
    }

    /**
     * Setting this object as the callback before queuing means a failing task reaches onError,
     * which calls finishCurrent on listenerRegistry.
     */
    public void registerLifecycleListener(PriorityTask listener) {
        listener.setCallback(this);
        listenerRegistry.enqueue(listener);
    }

    public int getListenerCount() {
        return listenerRegistry.size();
    }

    @Override
    public void onError() {
        listenerRegistry.finishCurrent();
    }
}
