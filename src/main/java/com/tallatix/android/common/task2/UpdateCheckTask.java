/*
 * Task that checks for an app update. The background step calls the update API and, for a non-null
 * result, stores the check time, force flag, update text and platform version in preferences. On
 * success the callback always receives the result first. A status of 100 with a non-empty version
 * then posts an event and builds a download task. If the file is already downloaded an install
 * dialog is shown, otherwise the download may start and an update dialog is shown. In silent mode
 * errors are suppressed and dialogs are limited per day, per version and by the shared
 * TDMainActivity.canShowUpdateDialog flag.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.account.UpdateManager;
import com.tallatix.android.common.download2.DownloadServiceManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.TDMainActivity;

import org.greenrobot.eventbus.EventBus;

class UpdateCheckTask extends BaseTask {
    final AccountTasks manager;
    final boolean silent;
    final CallBackInterface callback;
    final Activity activity;

    /**
     * activity goes to the base task as host; activity1 is the one handleUpdateResult shows
     * dialogs on and may be null.
     */
    UpdateCheckTask(AccountTasks manager, Activity activity, ApiService loader, String label, boolean withDialog, boolean cancellable, boolean finishHost, boolean silent, CallBackInterface callback, Activity activity1) {
        super(activity, loader, label, withDialog, cancellable, finishHost);
        this.manager = manager;
        this.silent = silent;
        this.callback = callback;
        this.activity = activity1;
    }

    @Override
    public void onSuccess(Object result) {
        handleUpdateResult((UpdateInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return checkUpdate();
    }

    public UpdateInfo checkUpdate() throws Exception {
        UpdateInfo updateInfo = manager.loader.checkUpdate();
        if (updateInfo != null) {
            PreferenceUtils.setAppFlag("lastUpdateTime", ToolUtils.getCurrentDateTime());
            PreferenceUtils.setAppFlagBoolean("lastUpdateIsForce", updateInfo.isForceUpdate());
            PreferenceUtils.setAppFlag("lastUpdateInfo", updateInfo.getUpdateInfo());
            PreferenceUtils.setAppFlag("lastUpdateVersion", ToolUtils.getPlatformVersionString());
        }
        return updateInfo;
    }


    @Override
    public void onError(Exception e) {
        // Silent checks produce no error handling from the base task at all.
        if(!silent)
            super.onError(e);
    }

    public void handleUpdateResult(UpdateInfo updateInfo) {
        // A null result still reaches the callback as null so the caller is always answered.
        if (updateInfo == null) {
            if (callback != null)
                callback.callBack(null);
            return;
        }

        if (callback != null) {
            callback.callBack(updateInfo);
        }

        if (updateInfo.getResponseInfo().getStatus() == 100 // 有新版本
                && updateInfo.getUpdateVersion() != null && updateInfo.getUpdateVersion().length() > 0) {

            EventMessage eventMessage = new EventMessage(12289, updateInfo.getUpdateVersion());
            EventBus.getDefault().post(eventMessage);

            // Auto-download defaults to on when the preference has never been set.
            boolean isAutoDownload = PreferenceUtils.getAppFlagBoolean("isautodownload", true);

            final DownloadTask task = new DownloadTask();
            task.setUrl(UpdateInfo.getSrc());
            task.setAutoDownload(true);
            task.setMd5(UpdateInfo.getMD5());

            if (task.isComplete()) { // 已下载
                // The key includes the compact current date, so each day starts with a fresh false
                // flag.
                boolean isshow = PreferenceUtils.getAppFlagBoolean("installDialogshowtoday" + ToolUtils.getCurrentDateCompact(), false);//取出当天存的对Dialog控制的字段，默认false
                int count = PreferenceUtils.getAppFlagIntOrZero(updateInfo.getUpdateVersion() + "installDialogTime");
                if (silent) {
                    // Example: count 2 with no dialog today shows it and stores 3; after that only
                    // a forced update shows it again. The shared flag also blocks any second
                    // dialog while it stays false.
                    if (updateInfo.isForceUpdate() || (!isshow && count < 3)) {
                        if (TDMainActivity.canShowUpdateDialog) {
                            new UpdateManager().showInstallDialog(activity, updateInfo, task.getTargetFile().getAbsolutePath());//弹出安装的提示
                            PreferenceUtils.setAppFlagBoolean("installDialogshowtoday" + ToolUtils.getCurrentDateCompact(), true);
                            PreferenceUtils.setAppFlagInt(updateInfo.getUpdateVersion() + "installDialogTime", count + 1);
                            TDMainActivity.canShowUpdateDialog = false;
                        }
                    }
                } else {
                    // Explicit checks show the install dialog without touching the daily flag or
                    // counter, but still clear the shared flag.
                    if (activity != null) {
                        new UpdateManager().showInstallDialog(activity, updateInfo, task.getTargetFile().getAbsolutePath());//弹出安装的提示
                        TDMainActivity.canShowUpdateDialog = false;
                    }
                }
            } else { // 未下载
                if (isAutoDownload) {
                    // Priority 2 is set only on the auto-started download.
                    task.setPriority(2);
                    DownloadServiceManager.getInstance().download(task);
                }
                if (activity != null) {
                    boolean isshow = PreferenceUtils.getAppFlagBoolean("updateDialogshowtoday" + ToolUtils.getCurrentDateCompact(), false);//取出当天存的对Dialog控制的字段，默认false
                    // The per-version counter for the update dialog is keyed by the bare version
                    // string, separate from the install counter key.
                    int count = PreferenceUtils.getAppFlagIntOrZero(updateInfo.getUpdateVersion());
                    if (silent) {
                        if (updateInfo.isForceUpdate() || (!isshow && count < 3)) {//是强制更新,或者其他条件
                            if (TDMainActivity.canShowUpdateDialog) {
                                new UpdateManager().showUpdateDialog(activity, updateInfo);//弹出更新的提示
                                PreferenceUtils.setAppFlagBoolean("updateDialogshowtoday" + ToolUtils.getCurrentDateCompact(), true);
                                PreferenceUtils.setAppFlagInt(updateInfo.getUpdateVersion(), count + 1);
                                TDMainActivity.canShowUpdateDialog = false;
                            }
                        }
                    } else {
                        // Explicit checks show the update dialog regardless of counters and leave
                        // the shared flag unchanged.
                        new UpdateManager().showUpdateDialog(activity, updateInfo);
                    }
                }
            }
        }
    }
}
