/*
 * Static helpers for the app's file work, built on two private primitives: pipe copies a stream to
 * its end, and copy pipes into a file after creating the file's folders. The zip, asset, cache and
 * gallery methods all go through these. close ends streams and swallows any close error. Most
 * methods report failure by printing the stack trace and returning false or null rather than
 * throwing, so callers must check the return value.
 */
package com.tallatix.android.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: delete, zip extraction, asset copy, small JSON caches and saved lists.
 */
public class FileUtil {

	private static final String SD_CARD_LINK = "/sdcard";
	private static final String SD_CARD_REAL = "/storage/emulated/0";

	/**
	 * Deletes a file, or a folder with everything in it. A missing path counts as deleted.
	 */
	public static boolean deleteRecursively(String path) {
		// A null path returns false, not true.
		return path != null && deleteRecursively(new File(path));
	}

	private static boolean deleteRecursively(File file) {
		if (!file.exists()) {
			return true;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete fails on a non-empty folder.
				// Their results are ignored, so a child that stays behind makes the final delete
				// of this folder return false.
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * Deletes the cached text of one chapter, so it is fetched again.
	 */
	public static void deleteBookCacheFiles(String bookId, int chapterNum) {
		CacheFileUtil.deleteCachedPage(bookId, chapterNum);
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean pathExists(String dir, String name) {
		return new File(dir, name).exists();
	}

	public static int getFileCount(String dir) {
		// list returns null when dir is missing or is not a folder; that case is counted as 0.
		String[] names = new File(dir).list();
		return names == null ? 0 : names.length;
	}

	/**
	 * Gives the other form of a path on the external storage: "/sdcard/x" and
	 * "/storage/emulated/0/x" name the same file.
	 */
	public static String toggleStoragePath(String path) {
		if (path == null) {
			return null;
		}
		// The trailing "/" in the test keeps a name like "/sdcardX" from matching. "/sdcard/books"
		// becomes "/storage/emulated/0/books", and a bare "/sdcard" comes back unchanged.
		if (path.startsWith(SD_CARD_LINK + "/")) {
			return SD_CARD_REAL + path.substring(SD_CARD_LINK.length());
		}
		if (path.startsWith(SD_CARD_REAL + "/")) {
			return SD_CARD_LINK + path.substring(SD_CARD_REAL.length());
		}
		return path;
	}

	/**
	 * For example 512 gives "512B", 2048 gives "2.00K", 3145728 gives "3.00M".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "M";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	public static byte[] readStreamToBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pipe(in, out);
		return out.toByteArray();
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		// read returns -1 only at the end of the stream. Neither stream is closed here; both stay
		// with the caller.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Only the output is closed. The input belongs to the caller, which lets unzip pass the
		// same ZipInputStream for every entry.
		OutputStream out = new FileOutputStream(target);
		try {
			pipe(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Unpacks every entry of a zip file into destDir. Returns false when the zip cannot be read.
	 */
	public static boolean unzip(String zipPath, String destDir) {
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(zipPath));
			String destRoot = new File(destDir).getCanonicalPath();
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Canonical paths resolve "..", so an entry that would land outside destDir, such
				// as "../x", is skipped rather than written. The equals test lets through an entry
				// that names destDir itself.
				if (!targetPath.equals(destRoot) && !targetPath.startsWith(destRoot + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// copy reads the zip stream only to the end of the current entry; getNextEntry
					// then moves on to the next one.
					copy(zip, target);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(zip);
		}
	}

	/**
	 * Unpacks a zip file into the folder that holds it.
	 */
	public static boolean extractZipFile(String zipPath) {
		// For "/a/b/book.zip" the entries go into "/a/b".
		return unzip(zipPath, new File(zipPath).getParent());
	}

	/**
	 * Writes the first file entry of a zip as destDir/fileName (a font archive holds one font).
	 */
	public static boolean extractFirstZipEntry(String zipPath, String destDir, String fileName) {
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Folder entries are passed over. Only the first file entry is written, under
				// fileName whatever its name inside the zip, and a zip with no file entry returns
				// false.
				if (!entry.isDirectory()) {
					copy(zip, new File(destDir, fileName));
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(zip);
		}
		return false;
	}

	/**
	 * Copies an asset, a file or a whole folder, into destDir under its own name.
	 */
	public static boolean copyAssetDirectory(String assetPath, String destDir) {
		AssetManager assets = ApplicationData.instance.getAssets();
		String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
		try {
			String[] children = assets.list(assetPath);
			// list gives the names inside a folder and an empty array for a file. So an entry with
			// children is recursed into, and anything else is opened as a file.
			if (children != null && children.length > 0) {
				for (String child : children) {
					// Each child goes under destDir/name, which mirrors the asset tree: asset
					// "fonts/a" with child "b.ttf" ends up as destDir/a/b.ttf. The children's
					// results are not checked.
					copyAssetDirectory(assetPath + "/" + child, new File(destDir, name).getPath());
				}
				return true;
			}
			InputStream in = assets.open(assetPath);
			try {
				copy(in, new File(destDir, name));
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores an object as JSON in dir/key; a null object removes the entry.
	 */
	public static void saveCache(Object obj, String dir, String key) {
		File file = new File(dir, key);
		if (obj == null) {
			file.delete();
			return;
		}
		try {
			// copy creates dir when needed, and FileOutputStream replaces any earlier content of
			// the file.
			copy(new java.io.ByteArrayInputStream(new Gson().toJson(obj).getBytes("UTF-8")), file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads what saveCache stored, or null when there is nothing or it cannot be read.
	 */
	public static Object loadCache(String dir, String key, Class<?> type) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Any failure, including bad JSON or a type mismatch, gives null, the same as a
			// missing file.
			return new Gson().fromJson(new String(readStreamToBytes(in), "UTF-8"), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Saves the chapters left to download, for the download service to read back.
	 */
	public static boolean saveBatchList(List<BatchDownloadListResultInfo> list, String dir, String fileName) {
		ObjectOutputStream out = null;
		try {
			new File(dir).mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)));
			// The list is copied into an ArrayList, which ObjectOutputStream can write whatever
			// list type the caller passed. An element that isn't Serializable makes writeObject
			// throw, and false is returned.
			out.writeObject(new ArrayList<BatchDownloadListResultInfo>(list));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	@SuppressWarnings("unchecked")
	public static List<BatchDownloadListResultInfo> readBatchList(String path) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			// Any read failure, including a missing file or unreadable content, gives null.
			return (List<BatchDownloadListResultInfo>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * An APK the package manager can read.
	 */
	public static boolean isValidApk(Context context, String path) {
		try {
			// getPackageArchiveInfo returns null for a file it cannot parse, and any exception
			// also counts as not valid.
			return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes the bitmap as a PNG named fileName under the app's storage folder.
	 */
	public static File saveScreenshot(Context context, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(ToolUtils.getStoragePath() + PathConstants.ROOT_DIR, fileName);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	/**
	 * Adds an image file to the device's picture gallery.
	 */
	public static boolean addToAlbum(Context context, File file) {
		ContentValues values = new ContentValues();
		// The gallery row is created first, and its content is written afterwards through the
		// returned URI. The MIME type is always image/png, whatever the file holds.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		try {
			android.net.Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				return false;
			}
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			if (out == null) {
				return false;
			}
			FileInputStream in = new FileInputStream(file);
			try {
				pipe(in, out);
			} finally {
				// Both streams are closed even when the copy fails; the exception then reaches the
				// catch, and false is returned.
				in.close();
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				// A failed close is only printed, so cleanup in a finally block never replaces the
				// real result or exception.
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
