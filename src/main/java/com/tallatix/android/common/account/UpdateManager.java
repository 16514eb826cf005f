/*
 * Drives the in-app update flow. A prompt leads to a foreground download with a progress dialog
 * for forced updates, or a background download otherwise; install and retry dialogs follow. The
 * static downloading flag stops a second download from starting: startDownload and
 * showDownloadDialog set it, and a retry click, MSG_DISMISS, resetDownloading or an empty source
 * URL clear it. Every download reports through the one UpdateServiceCallback in downloadCallback,
 * and the listener classes reach this manager's package-private fields directly.
 */
package com.tallatix.android.common.account;

import android.app.Activity;

import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download2.DownloadServiceManager;
import com.tallatix.android.common.download2.IDownloadCallback;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;
import com.tallatix.fenshu.R;

public class UpdateManager {

	/**
	 * Set by startDownload, showDownloadDialog or UpdateInfoCallback. The URL and MD5 come from
	 * UpdateInfo's static getters; this instance only supplies isForceUpdate.
	 */
	UpdateInfo updateInfo;
	/**
	 * startDownloadTask and UpdateServiceCallback read this, so an entry method must have set it
	 * first.
	 */
	Activity activity;

	/**
	 * Created lazily once in showDownloadDialog and then reused; progress is posted only while it
	 * is showing.
	 */
	UpdateDialog progressDialog;
	/**
	 * Time in milliseconds of the last progress-bar write, read and updated by ProgressUpdater.
	 */
	long lastProgressTime = 0l;

	/**
	 * Static, so the guard covers every UpdateManager instance in the process.
	 */
	static boolean downloading = false;

	public static boolean isDownloading() {
		return downloading;
	}

	public static void resetDownloading() {
		UpdateManager.downloading = false;
	}

	/**
	 * 升级对话框
	 */
	public void showUpdateDialog(final Activity context, final UpdateInfo updateInfo) {
		// force selects the dismiss behavior, the key behavior and, on confirm, whether the
		// download runs in the foreground or the background.
		final boolean force = updateInfo.isForceUpdate();
		final UpdateDialog dialog = new UpdateDialog(context, force);

		dialog.setTitleText(String.format(context.getString(R.string.menu_update_fmt), updateInfo.getUpdateVersion()));
		dialog.setContentText(updateInfo.getUpdateInfo());
		dialog.setConfirmButton(R.string.menu_update_now, new UpdateNowClickListener(this, dialog, force, context, updateInfo));

		dialog.setDismissListener(new DialogCancelClickListener(this, force, context, dialog));

		dialog.setOnKeyListener(new UpdateForceExitKeyListener(this, force, context));

		dialog.setOnDismissListener(new MainDismissListener(this));

	}

	/**
	 * Builds and shows the install prompt for the file at address. The message is the formatted
	 * install text with the app name, then a newline, then the update notes.
	 */
	public void showInstallDialog(final Activity context, final UpdateInfo updateInfo, final String address) {
		final boolean force = updateInfo.isForceUpdate();
		final UpdateDialog dialog = new UpdateDialog(context, force);

		dialog.setTitleText(context.getString(R.string.menu_update_install));
		dialog.setContentText(ToolUtils.getFormattedString(R.string.menu_update_install_msg, new Object[]{ToolUtils.getString(R.string.app_name)}) + "\n"
				+ updateInfo.getUpdateInfo());
		dialog.setConfirmButton("立即安装", new InstallNowClickListener(this, context, address));

		dialog.setDismissListener(new InstallLaterClickListener(this, force, context, dialog));

		dialog.setOnKeyListener(new DialogForceExitKeyListener(this, force, context));
		dialog.show();

		// Attached after show(), so it governs the dialog's later dismissal.
		dialog.setOnDismissListener(new UpdateDismissListener(this));
	}

	/**
	 * Background path: ignored while any download is running. Otherwise it records the activity
	 * and info, raises the flag and queues a task with priority 1, paused set from isForceUpdate,
	 * and results sent to downloadCallback.
	 */
	final void startDownload(Activity activity, UpdateInfo updateInfo) {
		if (!downloading) {
			this.activity = activity;
			downloading = true;
			this.updateInfo = updateInfo;

			DownloadTask task = new DownloadTask();
			task.setUrl(UpdateInfo.getSrc());
			task.setRemark(activity.getResources().getString(R.string.app_name));
			task.setMd5(UpdateInfo.getMD5());
			task.setPaused(updateInfo.isForceUpdate());
			task.setPriority(1);

			DownloadServiceManager.getInstance().download(task, downloadCallback);
		}
	}

	/**
	 * One callback per manager; the same object goes to every download call and is removed again
	 * on MSG_UNREGISTER.
	 */
	IDownloadCallback downloadCallback = new UpdateServiceCallback(this);

	/**
	 * 下载更新对话框
	 */
	final void showDownloadDialog(Activity activity, UpdateInfo updateInfo) {
		// Foreground path, also used by retries, which does nothing while a download runs. With an
		// empty source URL the version check is re-run and UpdateInfoCallback later starts the
		// download or shows the retry dialog. The progress dialog is shown in both cases.
		if (!downloading) {
			downloading = true;
			this.updateInfo = updateInfo;
			String updateUrl = UpdateInfo.getSrc();
			this.activity = activity;
			if (progressDialog == null) {
				progressDialog = new UpdateDialog(activity, true);
				progressDialog.setTitle(R.string.menu_update);
				progressDialog.setContentText("正在升级...");
				progressDialog.setProgressVisible(true);
				progressDialog.setConfirmVisible(false);
				progressDialog.setDismissListener(new ExitClickListener(this, activity));
				progressDialog.setOnKeyListener(new KeyExitListener(this, activity));
			}
			if (updateUrl != null && updateUrl.length() > 0) {
				startDownloadTask();
			} else {
				// No download is queued on this branch, and startDownloadTask, reached later from
				// UpdateInfoCallback, does not set the flag again.
				downloading = false;
				AccountTasks accountTasks = new AccountTasks();
				accountTasks.checkVersionUpdateWithCallback(activity, true, new UpdateInfoCallback(this, activity));
			}

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * Queues a task without touching the flag or setting a priority; activity and updateInfo must
	 * already be set, or the reads below throw NullPointerException.
	 */
	final void startDownloadTask() {
		DownloadTask task = new DownloadTask();
		task.setUrl(UpdateInfo.getSrc());
		task.setRemark(activity.getResources().getString(R.string.app_name));
		task.setMd5(UpdateInfo.getMD5());
		task.setPaused(updateInfo.isForceUpdate());
		DownloadServiceManager.getInstance().download(task, downloadCallback);
	}

	/**
	 * Cancels a showing progress dialog, then shows a failure dialog with a zeroed bar. Its retry
	 * button re-enters showDownloadDialog, and its dismiss control and Back key close all dialogs.
	 */
	final void showRetryDialog(final Activity context, final UpdateInfo updateInfo) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		final UpdateDialog dialog = new UpdateDialog(context, true);
		dialog.setTitle(R.string.menu_update);
		dialog.setContentText("升级失败,请重试！");
		dialog.getProgressBar().setProgress(0);
		dialog.setConfirmButton(R.string.retry, new RetryClickListener(this, dialog, context, updateInfo));
		dialog.setDismissListener(new CancelClickListener(this, context));
		dialog.setOnKeyListener(new CancelKeyListener(this, context));
		dialog.show();
	}

	/**
	 * Status codes that UpdateServiceCallback.onStatusChanged handles; any other code falls
	 * through its switch with no effect.
	 */
	public static final int MSG_DISMISS = 0x1020;
	public static final int MSG_INSTALL = 0x1030;
	public static final int MSG_RETRY = 0x1040;
	public static final int MSG_UNREGISTER = 0x1050;

}
