/*
 * Buffers user-behaviour log entries in memory and appends them to a per-date file named from
 * ApplicationData.deviceId and the Android ID, then ships those files in the background. appendLog
 * sets ApplicationData.deviceId to the current compact date, builds one bracketed entry, and calls
 * flush once twenty entries build up or the caller asks. flush writes the buffer to disk and calls
 * compressAndUpload, which moves matching files into a compress folder and starts a LogUploadTask.
 * That thread tars and gzips the files and uploads the archive, and its callBack keeps uploading
 * leftover archives until none remain. The uploadTask field is shared by these threads and marks
 * an upload in progress.
 */
package com.tallatix.android.common.account;

import android.os.Build;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.fenshu.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public enum BehaviorLogManager {
	/**
	 * Each of the two constants holds its own buffer, counters and upload task, but both write to
	 * the same file path.
	 */
	INSTANCE,BehaviorManager;
	
	private final int entryFlushLimit = 20;
	/**
	 * Byte size below which compressAndUpload skips a zipNow upload, so appendLog's flushes only
	 * ship a file once it reaches 26346 bytes.
	 */
	private final int sizeLimit = 26346;
	/**
	 * 300000 ms is five minutes; after that, compressAndUpload treats a still-set uploadTask as
	 * stale and starts a new one.
	 */
	private final long uploadTimeout = 300000L;
	private int entryCount = 0;
	private String logKey = "";
	private StringBuilder logBuffer = new StringBuilder();
	/**
	 * Non-null while an upload runs or chains; it is written from the upload thread and the
	 * callback as well as under the enum lock, and volatile makes those writes visible to
	 * compressAndUpload.
	 */
	private volatile LogUploadTask uploadTask = null;
	
	private class LogUploadTask extends Thread implements CallBackInterface {
		long startTime = 0;
		List<File> logFiles = null;
		File archiveDir = null;
		File uploadedFile = null;
		public LogUploadTask(List<File> file, File dir){
			// Set once here and not reset when callBack chains further uploads, so isExpired
			// counts from the first archive.
			startTime = System.currentTimeMillis();
			logFiles = file;
			archiveDir = dir;
		}
		public boolean isExpired() {
			return System.currentTimeMillis()-startTime>uploadTimeout;
		}
		@Override
		public void run(){
			File tarFile = new File(archiveDir, new Date().getTime()+".tar");
			// On success, the tar and the source logs are deleted and only the gzip stays until
			// its upload succeeds; on either failure, uploadTask is cleared so a later flush can
			// try again.
			if(CacheFileUtil.zipFiles(logFiles, tarFile)){
				File gzFile = CacheFileUtil.gzipFile(tarFile);
				if(gzFile!=null){
					tarFile.delete();
					for(File f : logFiles){
						f.delete();
					}
					upload(gzFile);
				}else{
					uploadTask = null;
				}
			}else{
				tarFile.delete();
				uploadTask = null;
			}
		}

		private void upload(File file) {
			// Remembered so that callBack can delete this archive after a successful upload.
			uploadedFile = file;
			FileUploadBean fileUploadBean = new FileUploadBean();
			fileUploadBean.setFile(file);
			try {
				// Exceptions are swallowed and uploadTask stays set, so new uploads wait until
				// isExpired passes the five-minute mark.
				new AccountTasks().uploadFile(this, fileUploadBean, null, null, false, false, false);
			} catch (Exception e) {
			}
		}

		@Override
		public Object callBack(Object obj) {
			FileUploadBean fileUploadBean = (FileUploadBean) obj;
			// Code 100 counts as success; anything else, including null, clears uploadTask and
			// leaves the archive on disk for a later round.
			if(fileUploadBean!=null && fileUploadBean.getCode()==100){
				String action = "lastUploadLogDate";
				// Stores today's date, which the checkReportTime test in compressAndUpload
				// compares against.
				PreferenceUtils.setAppFlag(action, ToolUtils.getCurrentDate());
				if(uploadedFile!=null){
					uploadedFile.delete();
				}
				boolean allCleared = true;
				// Picks up the first leftover .tar.gz from earlier failed rounds and uploads it,
				// so a chain of callbacks drains the folder one archive at a time.
				File[] files = archiveDir.listFiles();
				if(files!=null){
					for(File file : files){
						if(file.getName().endsWith(".tar.gz")){
							upload(file);
							allCleared = false;
							uploadTask = this;
							break;
						}
					}
				}
				if(allCleared){
					uploadTask = null;
				}
			}else{
				uploadTask = null;
			}
			return null;
		}
	}
	
	/**
	 * Returns only what flush has written under the current date key, with each line ending in a
	 * newline; it returns empty when the file is missing or not a readable regular file, or when
	 * reading fails, and unflushed entries are absent.
	 */
	public String readLog() {
		BufferedReader br = null;
		try {
			File f = new File(new File(CacheFileUtil.findFile(PathConstants.ROOT_DIR)+PathConstants.BEHAVIOR_DIR), ApplicationData.deviceId+"_"+ToolUtils.getAndroidId());
			if(!f.exists() || !f.canRead()||!f.isFile())return "";
			br = new BufferedReader(new FileReader(f));
			StringBuffer sb = new StringBuffer();
			String temp = null;
			while((temp = br.readLine())!=null){
				sb.append(temp+"\n");
			}
			return sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null!=br){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public synchronized void appendLog(String detailInfo, boolean zipNow){
		try {
			// No user info means nothing is logged; a null or empty username becomes empty.
			if (ApplicationData.instance.getUserManager().getUserInfo() == null) return;
			String un = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
			if (TextUtils.isEmpty(un)) {
				un = "";
			}
			// ApplicationData.deviceId holds the date key of the open file; when the compact date
			// changes, the old buffer is flushed under the old key before the key moves on, so
			// each day's entries land in that day's file.
			logKey = ToolUtils.getCurrentDateCompact();
			if(!logKey.equals(ApplicationData.deviceId)){
				flush(true,false);
				ApplicationData.deviceId = logKey;
			}
			incrementEntryCount();

			// Fields are URL-encoded as UTF-8, which turns brackets and spaces into %-escapes so
			// they cannot break the bracket layout; detailInfo is added as is.
			try {
				un = URLEncoder.encode(un, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String dm = "";
			try {
				dm = URLEncoder.encode(Build.MODEL, "UTF-8");
			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			}
			String vr = "";
			try {
				vr = URLEncoder.encode(ToolUtils.getOsRelease(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String di = "";
			try {
				di = URLEncoder.encode(ToolUtils.getAndroidId(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String phoneNumber = ToolUtils.getPhoneNumberApp();
			if(TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber)){
				phoneNumber = "";
			}
			// Entry shape: [version] [channel] [user] [model] [release] [androidId] [phone] [time]
			// [detail], then a newline.
			String entryLog = "["+ToolUtils.getVersionName()+"] [" + ToolUtils.getString(R.string.channelsNo)
					+ "] ["+un+"] ["+ dm + "] [" + vr + "] ["+ di +"] ["+phoneNumber+"] ["
					+ ToolUtils.getCurrentDateTimeMillis() + "] [" + detailInfo + "]\n";
			logBuffer = logBuffer.append(entryLog);
			if(zipNow){
				flush(true,false);
			}else if(entryCount>=entryFlushLimit){
				flush(true,false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void incrementEntryCount() {
		entryCount++;
	}
	
	private void compressAndUpload(File logFile, boolean zipNow, boolean checkReportTime) {
		// Returns early when a zipNow file is under sizeLimit, when the file is empty, or when
		// offline; with zipNow false, any non-empty file may ship.
		if((logFile.length()<sizeLimit && zipNow) || logFile.length()<=0 || !ToolUtils.getNetworkInfo().isConnectToNetwork()){
			return;
		}
		if(checkReportTime){
			final String lastUploadTime = PreferenceUtils.getAppFlagStringOrEmpty("lastUploadLogDate");
			// With checkReportTime set, a stored upload date equal to today stops here, which
			// allows one successful upload per day.
			if(!TextUtils.isEmpty(lastUploadTime) && lastUploadTime.equals(ToolUtils.getCurrentDate())){
				return;
			}
		}
		if(uploadTask!=null){
			if(uploadTask.isExpired()){
				uploadTask = null;
			}else{
				return;
			}
		}
		File dir = logFile.getParentFile();
		if(dir.exists()) {
			File dir1 = new File(dir, "compress");
			if(dir1.exists() || dir1.mkdir()){
				List<File> files = new ArrayList<File>();
				String deviceId = ToolUtils.getAndroidId();
				File[] files2 = dir.listFiles();
				if(files2!=null){
					// Moves every file in the log folder whose name ends with the Android ID,
					// earlier days' files included, into the compress subfolder; a file joins the
					// list only if it exists there after the rename.
					for(File f : files2){
						String name = f.getName();
						if(name.endsWith(deviceId)){
							File targetFile = new File(dir1, name);
							f.renameTo(targetFile);
							if(targetFile.exists()){
								files.add(targetFile);
							}
						}
					}
					// Started only when the folder listing succeeds; the thread runs outside the
					// enum lock that flush holds.
					uploadTask = new LogUploadTask(files, dir1);
					uploadTask.start();
				}
			}
		}
	}
	
	/**
	 * Synchronized on the constant, so appendLog's own calls re-enter the same lock.
	 */
	public synchronized void flush(boolean zipNow, boolean checkReportTime) {
		String str = logBuffer.toString();
		// An empty buffer writes nothing and skips the upload check.
		if(str.length()==0) return;
		File folder = new File(CacheFileUtil.findFile(PathConstants.ROOT_DIR)+PathConstants.BEHAVIOR_DIR);
		if(folder.exists()){
			// A plain file occupying the folder path is replaced by a directory.
			if(folder.isFile()){
				folder.delete();
				folder.mkdirs();
			}
		}else{
			folder.mkdirs();
		}
		String deviceId = ToolUtils.getAndroidId();
		String name = ApplicationData.deviceId+"_"+deviceId;
		File logFile = new File(folder, name);
		FileOutputStream fos =  null;
		try {
			fos = new FileOutputStream(logFile, true);
			// Appends the text using the platform default charset.
			fos.write(str.getBytes());
			fos.close();
			// Count and buffer are cleared only after a successful write, so an IOException keeps
			// the entries for the next flush.
			entryCount = 0;
			logBuffer.setLength(0);
			compressAndUpload(logFile, zipNow, checkReportTime);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					// Closes the stream when the write threw; after the normal close above, this
					// second close has no effect.
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
