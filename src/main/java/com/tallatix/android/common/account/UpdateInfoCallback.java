/*
 * Receives the result of the version check that showDownloadDialog re-runs when no source URL is
 * known. A non-null result becomes the manager's updateInfo, and the download starts if the static
 * UpdateInfo.getSrc() is now non-empty. A null result or an empty URL shows the retry dialog
 * instead.
 */
package com.tallatix.android.common.account;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateInfoCallback implements CallBackInterface {
    final UpdateManager owner;
	final Activity activity;
	UpdateInfoCallback(UpdateManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public Object callBack(Object obj) {
		if (obj != null) {
			owner.updateInfo = (UpdateInfo) obj;

			String updateUrl = UpdateInfo.getSrc();

			if (updateUrl != null && updateUrl.length() > 0) {
				owner.startDownloadTask();
			} else {
				owner.showRetryDialog(activity, owner.updateInfo);
			}
		}else{
			owner.showRetryDialog(activity, owner.updateInfo);
		}
		return null;
	}

}
