/*
 * Singleton that keeps the reader's font list and the FileDownloader tasks downloading those
 * fonts. fontList holds SettingFontModel rows with storage paths; taskMap holds live
 * BaseDownloadTask objects by id. startDownload rebuilds fontList from the DAO and, if
 * FileDownloader is not connected, binds it and registers a FontDownloadCallback; release removes
 * that listener and drops the tasks. fontList stays null until startDownload runs, and the lookups
 * depend on it.
 */
package com.tallatix.android.common.download2;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tallatix.android.common.database.ormlite.dao.SettingFontDao;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.BookSettingFontActivity;
import com.tallatix.android.view.reader.view.adapter.SettingFontAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontDownloadManager {

	public static FontDownloadManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private FontDownloadManager() {}

	/**
	 * Keyed by FileDownloader task id; refreshFontList prunes completed entries.
	 */
	private SparseArray<com.liulishuo.filedownloader.BaseDownloadTask> taskMap = new SparseArray<com.liulishuo.filedownloader.BaseDownloadTask>();
	private List<SettingFontModel> fontList;
	private SettingFontDao dao = new SettingFontDao();
	private com.liulishuo.filedownloader.FileDownloadConnectListener downloadListener;

	/**
	 * Keeps only DAO fonts whose task status is completed, setting isCharged to 0 on each, then
	 * prunes completed tasks from taskMap; i-- revisits the slot the next entry moves into after a
	 * removal.
	 */
	private void refreshFontList() {
		List<SettingFontModel> cacheFontList = dao.listAll();
		List<SettingFontModel> newFontList = new ArrayList<>();

		for (SettingFontModel font : cacheFontList) {
			int status = getTaskStatus(font);
			if (isCompleted(status)) {
				font.setIsCharged(0);
				newFontList.add(font);
			}
		}

		fontList = newFontList;

		for (int i = 0; i < taskMap.size(); i++) {
			int taskId = taskMap.keyAt(i);
			if (isCompleted(taskMap.get(taskId).getStatus())) {
				taskMap.remove(taskId);
				i--;
			}
		}
	}

	public void addTask(com.liulishuo.filedownloader.BaseDownloadTask task) {
		taskMap.put(task.getId(), task);
	}

	public void removeTask(int taskId) {
		taskMap.remove(taskId);
	}

	public void setTaskListener(int taskId, SettingFontAdapter.FontViewHolder listener) {
		com.liulishuo.filedownloader.BaseDownloadTask task = taskMap.get(taskId);
		if (task != null) {
			task.setTag(listener);
		}
	}

	public void clearTasks() {
		taskMap.clear();
	}

	/**
	 * Any earlier listener is removed first, so only one FontDownloadCallback stays registered.
	 */
	private void startListening(WeakReference<BookSettingFontActivity> activityRef) {
		if (downloadListener != null) {
			com.liulishuo.filedownloader.FileDownloader.getImpl().removeServiceConnectListener(downloadListener);
		}
		downloadListener = new FontDownloadCallback(this, activityRef);
		com.liulishuo.filedownloader.FileDownloader.getImpl().addServiceConnectListener(downloadListener);
	}

	private void stopListening() {
		com.liulishuo.filedownloader.FileDownloader.getImpl().removeServiceConnectListener(downloadListener);
		downloadListener = null;
	}

	/**
	 * The listener is registered only when this call starts the bind; with the service already
	 * connected, no FontDownloadCallback is added.
	 */
	public void startDownload(WeakReference<BookSettingFontActivity> activityRef) {
		refreshFontList();

		boolean isActive = com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected();
		if (!isActive) {
			com.liulishuo.filedownloader.FileDownloader.getImpl().bindService();
			startListening(activityRef);
		}
	}

	public void release() {
		stopListening();
		clearTasks();
	}

	/** True while a font download has started and not completed. */
	public boolean isDownloading() {
		// Any taskMap entry with a status other than -3 makes this true; an empty map gives false.
		for (int i = 0; i < taskMap.size(); i++) {
			if (!isCompleted(taskMap.valueAt(i).getStatus())) {
				return true;
			}
		}
		return false;
	}

	public boolean isRunning() {
		return com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected();
	}

	public SettingFontModel getFontAt(int index) {
		return fontList.get(index);
	}

	public SettingFontModel findByTaskId(int taskId) {
		for (SettingFontModel font : fontList) {
			if (font.getTaskId() == taskId) {
				return font;
			}
		}
		return null;
	}

	// -3 为下载完成状态
	public boolean isCompleted(int status) {
		return status == -3;
	}

	public int getTaskStatus(SettingFontModel font) {
		return com.liulishuo.filedownloader.FileDownloader.getImpl().getStatus(font.getTaskId(), font.getPath());
	}

	public long getDownloadedBytes(int taskId) {
		return com.liulishuo.filedownloader.FileDownloader.getImpl().getSoFar(taskId);
	}

	public long getTotalBytes(int taskId) {
		return com.liulishuo.filedownloader.FileDownloader.getImpl().getTotal(taskId);
	}

	public int getFontCount() {
		return fontList.size();
	}

	public void sortFontList() {
		Collections.sort(fontList, new SettingFontComparator(this));
	}

	/**
	 * Each cached font goes through addFont, which returns existing fonts instead of adding them
	 * twice; fontList must already be set, since addFont reads and appends to it.
	 */
	public void loadFontList(List<SettingFontModel> cachedFonts) {
		if (cachedFonts != null && !cachedFonts.isEmpty()) {
			for (SettingFontModel font : cachedFonts) {
				addFont(font);
			}
		}
		if (fontList != null && !fontList.isEmpty()) {
			sortFontList();
		}
	}

	/**
	 * The path is set before validation, so an empty URL leaves the model with a null path and
	 * returns null. The id from generateId(url, path) finds an existing font to return instead of
	 * saving again; otherwise the DAO result is appended when non-null.
	 */
	public SettingFontModel addFont(SettingFontModel fontModel) {
		String url = fontModel.getUrl();
		String path = buildFontPath(url);
		fontModel.setPath(path);

		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
			return null;
		}

		// 检查操作
		int taskId = com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(url, path);
		SettingFontModel existsFontModel = findByTaskId(taskId);
		if (existsFontModel != null) {
			return existsFontModel;
		}

		SettingFontModel savedFontModel = dao.saveWithTask(fontModel);
		if (savedFontModel != null) {
			fontList.add(savedFontModel);
		}
		return savedFontModel;
	}

	/**
	 * The font directory under the storage root, joined with a file name FileDownloadUtils derives
	 * from the URL; null for an empty URL.
	 */
	private String buildFontPath(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		return com.liulishuo.filedownloader.util.FileDownloadUtils.generateFilePath(ToolUtils.getStoragePath() + PathConstants.FONT_DIR, com.liulishuo.filedownloader.util.FileDownloadUtils.generateFileName(url));
	}

	/**
	 * INSTANCE is built on the first getInstance call, with class initialization guarding against
	 * concurrent creation.
	 */
	private static final class SingletonHolder {
		private static final FontDownloadManager INSTANCE = new FontDownloadManager();
	}
}
