/*
 * Collects error, timing, performance and request log entries in one in-memory buffer and writes
 * them to a single log file under the storage root. Each log method formats a @[#(type)...#]@ line
 * with shared device and user fields and passes it to append. append either writes at once or,
 * after enough entries, hands the write to a LogFlushThread. flush empties the buffer before
 * writing, and readLog returns what the file holds.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public enum LogBuffer {
	INSTANCE;

	private int entryCount = 0;
	/**
	 * While flushNow is true, append starts a background flush once the count reaches 200.
	 */
	private final int maxEntries = 200;
	/**
	 * 102400 bytes; once the log file is at least this long, flush discards new batches instead of
	 * writing them.
	 */
	private final int maxFileSize = 100 * 1024;
	/**
	 * 43200000 ms is twelve hours.
	 */
	public static final long UPLOAD_INTERVAL = 43200000;
	private StringBuffer buffer =  new StringBuffer();
	
	public void logError(String errorTitle, String errorDesc, boolean flushNow) {
		try {
			// If getUserInfo() returns null, buildCommonParams throws and the catch below drops
			// the entry.
			append("@[#(errlog)"+buildCommonParams()+
					"#("+errorTitle+")#("+errorDesc+")#]@\n", flushNow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void logFirstIntoTime(long time, boolean flushNow) {
		try {
			append("@[#(firstIntoTime)"+buildCommonParams()+
					"#("+time+")#]@\n" ,flushNow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void logTabFlushTime(long time, String tabName, boolean flushNow) {
		try{
			append("@[#(tabFlushTime)"+buildCommonParams()+
					"#("+tabName+")#("+time+")#]@\n",flushNow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void logPerformance(int totalPct, int totalSize, long millis,
			boolean flushNow) {
		try{
			append("@[#(performance)"+buildCommonParams()+
					"#("+totalPct+")#("+totalSize+")#("+millis+")#]@\n",flushNow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void logApiRequest(String apiName, String apiPath, String remoteAddr, 
			int httpCode, long millis, boolean flushNow){
		try{
			append("@[#(apiRequest)"+buildCommonParams()+
					"#("+apiName+")#("+apiPath+")#("+remoteAddr+")#("+httpCode+")#("+millis+")#]@\n",flushNow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void logFileRequest(String fileName, String filePath, String remoteAddr, 
			int httpCode, long millis, boolean flushNow){
		try{
			append("@[#(fileRequest)"+buildCommonParams()+
					"#("+fileName+")#("+filePath+")#("+remoteAddr+")#("+httpCode+")#("+millis+")#]@\n",flushNow);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void append(String str, boolean flushNow){
		entryCount++;
		// Entries already end in a newline, so the extra one leaves a blank line between entries.
		buffer.append(str+"\n");
		// A false flushNow writes straight away on the caller's thread; a true one buffers until
		// maxEntries, then flushes on a new thread.
		if(!flushNow){
			flush();
		}else if(entryCount>=maxEntries){
			new LogFlushThread(this).start();
		}
	}
	
	public void flush() {
		try{
			if(buffer!=null && buffer.length()>0){
				String str = buffer.toString();
				// The buffer is cleared before the write, so a skipped or failed write loses this
				// batch while later appends start fresh.
				entryCount = 0;
				buffer.setLength(0);
				File folder = new File(ToolUtils.getStoragePath()+PathConstants.ROOT_DIR+"log");
				// Example: a 102400-byte file fails the size test and the batch is dropped; a
				// missing file is always written.
				if(!folder.exists() || folder.length()<maxFileSize) {
					CacheFileUtil.writeBytesToFile(str.getBytes(), PathConstants.ROOT_DIR, "log", false, true); 
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String readLog() {
		BufferedReader br = null;
		try {
			File f = new File(ToolUtils.getStoragePath()+PathConstants.ROOT_DIR+"log");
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
	
	private String buildCommonParams(){
		// Field order: platform version, date-time, platform version again, OS release, model, MAC
		// address, local IP, username.
		return "#("+ToolUtils.getPlatformVersionString()+")#("+ToolUtils.getCurrentDateTime()+
				")#("+ToolUtils.getPlatformVersionString()+")#("+ToolUtils.getOsRelease()+
				")#("+ToolUtils.getDeviceModel()+")#("+ToolUtils.getMacAddress()+
				")#("+ToolUtils.getLocalIpAddress()+")#("+ApplicationData.instance.getUserManager().getUserInfo().getUsername() +
				")";
	}
	
	public void uploadLog() {
		// Only deletes the path from getLogPath() and everything beneath it, through FileUtil.
		FileUtil.deleteRecursively(getLogPath());
	}
	
	public String getLogPath() {
		return CacheFileUtil.findFile(PathConstants.ROOT_DIR + "log");
	}

	public String getLogCachePath() {
		return CacheFileUtil.findFile(PathConstants.ROOT_DIR + "logCache");
	}

}
