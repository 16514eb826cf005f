/*
 * FileDownloader service-connection listener that calls a() on the BookSettingFontActivity behind
 * the weak reference on both connect and disconnect, skipping the call once the activity is
 * collected.
 */
package com.tallatix.android.common.download2;

import com.tallatix.android.view.reader.BookSettingFontActivity;

import java.lang.ref.WeakReference;

class FontDownloadCallback extends com.liulishuo.filedownloader.FileDownloadConnectListener {

	final FontDownloadManager manager;
	/**
	 * Raw type; each use casts the referent to BookSettingFontActivity.
	 */
	final WeakReference activityRef;

	FontDownloadCallback(FontDownloadManager manager, WeakReference activityRef) {
		this.manager = manager;
		this.activityRef = activityRef;
	}

	@Override
	public void connected() {
		if (activityRef != null && activityRef.get() != null) {
			((BookSettingFontActivity) activityRef.get()).a();
		}
	}

	@Override
	public void disconnected() {
		if (activityRef != null && activityRef.get() != null) {
			((BookSettingFontActivity) activityRef.get()).a();
		}
	}
}
