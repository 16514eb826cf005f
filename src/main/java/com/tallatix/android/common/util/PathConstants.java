/*
 * Static constants evaluated once, when the class loads. The storage roots, READ_PLUG_DIR,
 * DOWNLOAD_DIR and PATH_CLOUD_BOOKSHELF call out to ToolUtils and ApplicationData at that moment,
 * so a later change of storage root is not picked up.
 */
package com.tallatix.android.common.util;

import android.os.Environment;

import com.tallatix.android.common.application.ApplicationData;

/**
 * Paths and fixed strings shared by the app.
 * The *_DIR folders with a leading "/" are relative: they are put after a storage root
 * (ToolUtils.getStoragePath(), SD_CARD_PATH or APP_FILES_DIR). READ_PLUG_DIR and DOWNLOAD_DIR are
 * absolute folders under the storage root. PATH_* are page paths on the server.
 */
public class PathConstants {

	/** Root of the external storage (no trailing "/"). */
	public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getPath();
	/** The app's private files folder (no trailing "/"), the storage root when no SD card can be written. */
	public static final String APP_FILES_DIR = appFilesDir();

	public static final String ROOT_DIR = "/tadu/";
	/**
	 * All folders build on ROOT_DIR, so a book's folder is a storage root followed by BOOKS_DIR +
	 * bookId + "/"; ResponseParser.parseBookDirectory passes the BOOKS_DIR + bookId + "/" part.
	 */
	public static final String BOOKS_DIR = ROOT_DIR + "books/";
	public static final String FONT_DIR = ROOT_DIR + "fonts/";
	public static final String COVER_DIR = ROOT_DIR + "covers/";
	public static final String CACHE_DIR = ROOT_DIR + "cache/";
	public static final String LOGO_DIR = ROOT_DIR + "logo/";
	/** Put after the folder that holds ROOT_DIR. */
	public static final String BEHAVIOR_DIR = "behavior/";
	/** File name of the saved screenshot. */
	public static final String SCREEN_IMAGE = "screenshot.png";

	/**
	 * ROOT_DIR is a compile-time constant, so these values are complete whatever the field order.
	 * The storage root is read only once, here.
	 */
	public static final String READ_PLUG_DIR = ToolUtils.getStoragePath() + ROOT_DIR + "readPlug/";
	public static final String DOWNLOAD_DIR = ToolUtils.getStoragePath() + ROOT_DIR + "download/";

	public static final String PATH_BORROW_CARD = "/android/borrowcard/";
	public static final String PATH_BORROW_CARD_NOTICE = "/android/borrowcard/notice/";
	/** Opened as it is, so a full address on the server setting. */
	public static final String PATH_CLOUD_BOOKSHELF = ToolUtils.withServerAddress("/android/cloudbookshelf/");
	public static final String PATH_FREE = "/android/free/";

	/** AES key of the saved password (16 bytes). */
	public static final String ENCODED_KEY_6 = "CHANGEME-AES-KEY";
	public static final String ENCODING_UTF8 = "UTF-8";
	public static final boolean FLAG_FALSE = false;

	private static String appFilesDir() {
		// When ApplicationData.instance is not yet set, a folder under java.io.tmpdir is returned
		// instead of failing during class loading.
		if (ApplicationData.instance != null) {
			return ApplicationData.instance.getFilesDir().getPath();
		}
		return System.getProperty("java.io.tmpdir") + "/tadu-files";
	}
}
