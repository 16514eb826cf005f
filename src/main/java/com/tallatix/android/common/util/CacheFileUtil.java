/*
 * Manages offline cache files for books and related data. Chapter files are found by relative path
 * through findFile, which checks the SD card root before the app files directory; the chapter
 * methods then check, delete or cross-check these files against the chapter database.
 * writeBytesToFile and readFileToString write raw bytes and read them back as UTF-8 text under the
 * storage root, optionally gzip-compressed, and both hold the class lock so they never run at the
 * same time. Other helpers rebuild the tab list for TabCache, remove a whole book from the
 * databases and both roots, load the background image once into ApplicationData, zip several
 * files, and gzip a file renamed by its digest.
 */
package com.tallatix.android.common.util;

import android.text.TextUtils;

import com.FileSaver;
import com.tallatix.android.common.task2.ApiService;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.exception.CodeException;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.TabInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 线下缓存相关工具类
 * 
 */

public class CacheFileUtil {

	/**
	 * 根据文件的名称,查找指定文件,先查找sd,再查app目录下
	 * 
	 * @param fileName
	 * @return
	 */
	public static String findFile(String fileName) {
		// Stays null when the file exists in neither location, which the callers below treat as
		// not cached.
		String rootDir = null;
		try {
			/** sd root */
			File file = new File(PathConstants.SD_CARD_PATH + fileName);
			// The SD card copy wins when both roots hold the file, so the app directory is
			// consulted only as a fallback.
			if (file.exists()) {
				rootDir = PathConstants.SD_CARD_PATH + fileName;
			} else {
				file = new File(PathConstants.APP_FILES_DIR + fileName);
				if (file.exists()) {
					rootDir = PathConstants.APP_FILES_DIR + fileName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootDir;
	}

	/**
	 * 判断指定章节是否存在缓存
	 * 
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public static boolean isPageCached(String bookId, int chapterId) {
		// Chapter 0 is treated as chapter 1, so both map to the same file name bookId_1.
		if (chapterId == 0) {
			chapterId = 1;
		}
		// The .TDZ variant is tried first, and the .txt name is tried only when no .TDZ file
		// exists in either root.
		String bookPath = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + chapterId + ".TDZ";
		String pathName = findFile(bookPath);
		boolean isExists = true;
		if (pathName == null) {
			bookPath = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + chapterId + ".txt";
			pathName = findFile(bookPath);
			if (pathName == null) {
				return false;
			}
		}
		/** 当文件为损坏时,删除该文件 */
		File f = new File(pathName);
		// A zero-length file counts as damaged: it is deleted and reported as not cached, so a
		// later check no longer finds it at all.
		if (f.length() <= 0) {
			f.delete();
			isExists = false;
		}
		return isExists;
	}

	/**
	 * 判断本地是否有缓存记录
	 * @param bookId
	 * @param pageIndex
	 * @return
	 */
	public static boolean saveCacheRecord(final String bookId, int pageIndex) {
		// True only when a non-empty chapter file exists and the chapter database also records it
		// for the current user; any exception while probing the files yields false.
		boolean hasChapter = false;
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		try {
			String bookPath = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + pageIndex + ".TDZ";
			String pathName = findFile(bookPath);
			if (pathName == null) {
				bookPath = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + pageIndex + ".txt";
				pathName = findFile(bookPath);
				if (pathName == null) {
					return hasChapter;
				}
			}
			/** 当文件为损坏时,删除该文件 */
			File f = new File(pathName);
			if (f.length() <= 0) {
				f.delete();
				return hasChapter;
			}
		} catch (Exception e) {
			return hasChapter;
		}
		ChapterDao chapterDao = new ChapterDao();
		// The lookup is keyed by the current user's username, so a record stored under another
		// username does not count.
		hasChapter = chapterDao.hasChapter(bookId, pageIndex, ApplicationData.instance.getUserManager().getCurrentUser().getUsername());
		return hasChapter;
	}

	/**
	 * 删除章节缓存 系统缓存/SD卡缓存,只删除本地文件,没有做其他处理
	 * 
	 * 
	 */
	public static void deleteCachedPage(String bookId, int chapterId) {
		try {
			// Unlike isPageCached, chapter 0 is not mapped to 1 here. Only the first match is
			// deleted: the .TDZ file if found, else the .txt one, and only the SD card copy when
			// both roots hold it.
			String bookPath = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + chapterId + ".TDZ";
			String pathName = findFile(bookPath);
			if (pathName == null) {
				bookPath = PathConstants.BOOKS_DIR + bookId + "/" + bookId + "_" + chapterId + ".txt";
				pathName = findFile(bookPath);
				if (pathName == null) {
					return;
				}
			}
			File file = new File(pathName);
			file.delete();
		} catch (Exception e) {

		}
	}

	/**
	 * 存储tabs
	 */
	public static void saveTabs(List<TabInfo> tabs) {
		try {
			// Each tab is copied into a new TabInfo whose first argument is its position in the
			// list and whose timestamp is the current time in milliseconds. The list reaches
			// TabCache only if no tab throws.
			List<TabInfo> newTabs = new ArrayList<TabInfo>();
			for (int i = 0; i < tabs.size(); i++) {
				TabInfo tabInfo = tabs.get(i);
				ToolUtils.log("tadu", tabInfo.toString() + "\n");

				String iconUrl = tabInfo.getIconUrl();
				String selectedIconUrl = tabInfo.getSelectedIconUrl();
				String title = tabInfo.getTitle();

				String tabUrl = "";
				// An empty title selects getRealBookbarTabUrl; a null title is not equal to the
				// empty string and takes the getTabUrl branch.
				if (TextUtils.equals(title, "")) {
					tabUrl = tabInfo.getRealBookbarTabUrl();
				} else {
					tabUrl = tabInfo.getTabUrl();
				}

				String timestamp = System.currentTimeMillis() + "";

				TabInfo tab = new TabInfo(Integer.valueOf(i), title, iconUrl,
						selectedIconUrl, "", tabUrl, true, timestamp);
				newTabs.add(tab);
			}
			TabCache.getInstance().saveTabs(newTabs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据并写入文件
	 * 
	 * @param url
	 * @param dirName
	 * @param name
	 * @throws Exception
	 */
	public static void downloadToFile(String url, String dirName, String name)
			throws Exception {
		byte[] brr = null;
		if (!TextUtils.isEmpty(name) && name.endsWith("")) {
			brr = new ApiService().fetchBytes(url, true);
		} else {
			brr = new ApiService().fetchBytes(url);
		}
		// Nothing is written when the fetch returns null or no bytes, so an existing file is left
		// untouched.
		if (brr != null && brr.length > 0) {
			writeBytesToFile(brr, dirName, name, false, false);
		}
	}

	/**
	 * 从生成byte[]写入文件
	 * 
	 * @param data
	 * @param dirName
	 * @param fileName
	 * @param isZipContent
	 * @param append
	 * @throws CodeException
	 */
	public synchronized static void writeBytesToFile(byte[] data,
			String dirName, String fileName, boolean isZipContent,
			boolean append) throws CodeException {
		// Error codes: 3 when free space is not larger than the data, 1 when the target cannot be
		// written, 2 for any other failure. A CodeException raised inside is rethrown unchanged
		// instead of becoming code 2.
		FileOutputStream fos = null;
		GZIPOutputStream gzipos = null;
		try {
			String root = ToolUtils.getStoragePath();
			File file = new File(root + dirName);
			if (!file.exists()) {
				file.mkdirs();
			}
			long useable = ToolUtils.getAvailableStorageBytes(root);
			// The uncompressed length is compared even when gzip is requested; e.g. 1000 bytes of
			// data with exactly 1000 bytes free still throws code 3.
			if (useable <= data.length) {
				throw new CodeException("", 3);
			}
			// dirName is joined directly to fileName, so it needs its own trailing separator.
			file = new File(root + dirName + fileName);
			// In append mode an existing file is kept and extended; otherwise it is deleted and
			// recreated so no old bytes remain.
			if (append) {
				if (!file.exists()) {
					file.createNewFile();
				}
			} else {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
			}
			if (file.exists() && file.canWrite()) {
				fos = new FileOutputStream(file, append);
				if (isZipContent) {
					gzipos = new GZIPOutputStream(fos);
					gzipos.write(data);
					gzipos.flush();
				} else {
					fos.write(data);
					fos.flush();
				}
			} else {
				throw new CodeException("", 1);
			}
		} catch (CodeException e) {
			throw e;
		} catch (Exception e) {
			throw new CodeException("", 2);
		} finally {
			try {
				// gzipos wraps fos, so closing it first writes the gzip trailer and closes the
				// file; the later fos.close is then harmless.
				if (gzipos != null) {
					gzipos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取文件内容为字符串
	 * 
	 * @param filename
	 * @param unZip
	 * @return
	 * @throws CodeException
	 */
	public synchronized static String readFileToString(final String filename,
			boolean unZip) throws CodeException {
		// Returns null when the file is missing or any read fails, including a gzip header error
		// when unZip is set for plain data.
		String value = null;
		String root = ToolUtils.getStoragePath();
		File file = new File(root + filename);
		if (file.exists()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			FileInputStream in = null;
			GZIPInputStream gs = null;
			try {
				int all = 0;
				in = new FileInputStream(file);
				if (unZip) {
					gs = new GZIPInputStream(in);
					while ((all = gs.read(buffer)) >= 0) {
						baos.write(buffer, 0, all);
					}
				} else {
					while ((all = in.read(buffer)) >= 0) {
						baos.write(buffer, 0, all);
					}
				}
				// Decoding happens only after the whole file is buffered, so a multibyte UTF-8
				// character split across two 1024-byte reads stays intact.
				value = baos.toString("utf-8");
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (gs != null) {
						gs.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	/**
	 * Asset path of the bundled background image, used when no local copy exists.
	 */
	private final static String BACKGROUND = "pages/bg.png";

	/**
	 * 加载背景图片,优先加载本地文件,只加载一次
	 * 
	 * @return
	 */
	public static byte[] loadBackgroundImage() {
		// The result lives in the shared ApplicationData.cachedBytes, so after one successful load
		// every call returns the same array without touching storage; an empty array counts as not
		// loaded and is retried.
		if (ApplicationData.cachedBytes == null
				|| ApplicationData.cachedBytes.length <= 0) {
			ApplicationData.cachedBytes = null;
			FileInputStream fis = null;
			InputStream is = null;
			try {
				File file = new File(PathConstants.APP_FILES_DIR + "");
				if (file.exists()) {
					fis = new FileInputStream(PathConstants.APP_FILES_DIR
							+ "");
					ApplicationData.cachedBytes = FileUtil.readStreamToBytes(fis);
				} else {
					is = ApplicationData.instance.getAssets().open(BACKGROUND);
					ApplicationData.cachedBytes = FileUtil.readStreamToBytes(is);
					if (ApplicationData.cachedBytes != null
							&& ApplicationData.cachedBytes.length > 0) {
						FileSaver.writeFile(PathConstants.APP_FILES_DIR,
								"", ApplicationData.cachedBytes);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// May return null when loading fails, because the shared field was cleared before the
		// attempt.
		return ApplicationData.cachedBytes;
	}

	/**
	 * 删除书籍,包括本地和缓存.
	 * 
	 * 
	 */
	public static void deleteBook(String bookId) {
		// Database rows go first (shelf, bookmarks, chapters), then the book directory in both
		// roots, then the book's entry in the update warning map; an exception at any step skips
		// all later steps.
		try {
			BookShelfDao bookShelfDao = new BookShelfDao();
			bookShelfDao.deleteByBookId(bookId);
			BookMarkDao bookMarkDao = new BookMarkDao();
			bookMarkDao.deleteBookMarksByBookId(bookId);
			ChapterDao chapterDao = new ChapterDao();
			chapterDao.deleteBook(bookId);
			FileUtil.deleteRecursively(PathConstants.SD_CARD_PATH
					+ PathConstants.BOOKS_DIR + bookId);
			FileUtil.deleteRecursively(PathConstants.APP_FILES_DIR
					+ PathConstants.BOOKS_DIR + bookId);
			
			Map<String,BookInfo> map = ApplicationData.getUpdateWarnInfo().updateBookInfo;
			if (map != null && map.size()>0) {
				if (map.containsKey(bookId)) {
					map.remove(bookId);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Files that do not exist are skipped. Each existing file becomes one entry named by its bare
	 * file name, so a second file with the same name makes putNextEntry fail and the method return
	 * false. It also returns false when the zip cannot be created, and true otherwise.
	 */
	public static boolean zipFiles(List<File> files, final File zipFile) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(zipFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(
				new BufferedOutputStream(fos));
		for (File file : files) {
			if (file.exists()) {
				BufferedInputStream bufferedInputStream = null;
				try {
					bufferedInputStream = new BufferedInputStream(
							new FileInputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				}
				try {
					java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(
							file.getName());
					zos.putNextEntry(entry);
					int count = 0;
					byte[] buffer = new byte[2048];
					while ((count = bufferedInputStream.read(buffer)) != -1) {
						zos.write(buffer, 0, count);
					}
					zos.flush();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// Closing zos finishes the archive by writing its central directory, and closes the
			// buffered file stream beneath it.
			zos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 压缩文件
	 * 
	 * @param source
	 * @return
	 */
	public static File gzipFile(File source) {
		File dest = new File(source.getAbsolutePath() + "");
		File result = null;
		FileInputStream in = null;
		GZIPOutputStream out = null;
		try {
			in = new FileInputStream(source);
			// The whole source is read into memory before compressing, so memory use grows with
			// file size.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int offset = 0;
			while ((offset = in.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, offset);
			}
			baos.close();
			buffer = baos.toByteArray();

			out = new GZIPOutputStream(new FileOutputStream(dest));
			out.write(buffer, 0, buffer.length);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					return result;
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					return result;
				}
			}
		}
		// 以压缩后文件的摘要作为新文件名
		try {
			// The compressed file is renamed to its digest inside the source's directory; if the
			// rename fails the output is deleted and null returned, and digest errors also end in
			// null.
			String digest = fileDigest(dest) + "";
			File f = new File(source.getParent(), digest);
			if (dest.renameTo(f)) {
				return f;
			} else {
				dest.delete();
				return result;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 计算文件摘要
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String fileDigest(File f) throws IOException,
			NoSuchAlgorithmException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			MessageDigest md = MessageDigest.getInstance("");

			int length = -1;
			byte[] buffer = new byte[1024];
			while ((length = fis.read(buffer)) != -1) {
				md.update(buffer, 0, length);
			}

			// The digest is read as an unsigned BigInteger and printed in upper-case hex, so
			// leading zeros are dropped; e.g. a first byte 0x0A gives a string starting with A,
			// not 0A.
			return new BigInteger(1, md.digest()).toString(16).toUpperCase();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			// Read errors are logged and then rethrown, so gzipFile catches them and returns null.
			throw fnfe;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
	}

}
