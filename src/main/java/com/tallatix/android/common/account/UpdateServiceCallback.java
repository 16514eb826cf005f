/*
 * Stub for IDownloadCallback that the download service calls with status codes and percentages.
 * Each UpdateManager status constant maps to one action: closing dialogs, showing the retry
 * dialog, unregistering this callback or clearing the downloading flag. Progress is forwarded to
 * the UI thread.
 */
package com.tallatix.android.common.account;

import android.app.NotificationManager;
import android.content.Context;
import android.os.RemoteException;

import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download2.DownloadServiceManager;
import com.tallatix.android.common.download2.IDownloadCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.UpdateInfo;

class UpdateServiceCallback extends IDownloadCallback.Stub {
    final UpdateManager owner;
	UpdateServiceCallback(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onStatusChanged(int state) throws RemoteException {
		switch (state) {
			case UpdateManager.MSG_INSTALL:
				AppDialogHelper.closeAllDialogs(owner.activity);
				break;
			// Retry first cancels the status-bar notification whose id is StringUtils.hashCode of
			// the source URL, then shows the retry dialog.
			case UpdateManager.MSG_RETRY:
				//状态栏中，取消通知
                ((NotificationManager)ApplicationData.instance.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(StringUtils.hashCode(UpdateInfo.getSrc()));
				owner.showRetryDialog(owner.activity, owner.updateInfo);
                break;
			case UpdateManager.MSG_UNREGISTER:
				DownloadServiceManager.getInstance().removeCallback(owner.downloadCallback);
				break;
			case UpdateManager.MSG_DISMISS:
				// Among the statuses handled here, only this one clears the downloading flag.
				UpdateManager.downloading = false;
				break;
		}
	}

	@Override
	public void onPercentChanged(int percent) throws RemoteException {
		// This callback may arrive off the UI thread, so the percent goes through runOnUiThread.
		// Nothing is posted unless the progress dialog exists and is showing, so a background
		// download never touches the bar.
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.activity.runOnUiThread(new ProgressUpdater(this, percent));
		}
	}
}
