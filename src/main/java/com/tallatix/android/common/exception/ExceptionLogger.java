/*
 * Appends timestamped error text to files in a taduerr folder on external storage, but only after
 * setEnabled has switched logging on. logException and logError build the text and pass it to
 * writeToFile, which does the actual append and reports success as a boolean.
 */
package com.tallatix.android.common.exception;

import android.os.Environment;
import android.util.Log;

import com.tallatix.android.common.util.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionLogger {
    /**
     * Off by default. While it is false, every logging method returns true without writing
     * anything.
     */
    private static boolean enabled = false;

    public static void setEnabled(String value) {
	try {
	    // parseBoolean does not throw: only "true" in any letter case turns logging on, and null
	    // or any other text turns it off.
	    enabled = Boolean.parseBoolean(value);
	} catch (Exception e) {
	    // Intentionally ignore exceptions.
	}
    }

    public static boolean logException(Exception e) {
	if (!enabled) {
	    return true;
	}

	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter(sw);
	e.printStackTrace(pw);

	// Appends the trace of each nested cause after the main trace.
	for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
	    cause.printStackTrace(pw);
	}
	pw.close();

	return logError(sw.toString());
    }

    public static boolean logError(String error) {
	return writeToFile("err.txt", error);
    }

    public static boolean writeToFile(String name, String message) {
	if (!enabled) {
	    return true;
	}

	// Each entry starts on a new line with the current time, followed by the message on the next
	// line.
	String fileContent = "\n" + ToolUtils.getCurrentDateTime() + "\n" + message;

	// If external storage is not mounted, nothing is written and the method returns false.
	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    Log.e("TestFile", "SD card is not avaiable/writeable right now.");
	    return false;
	}

	try {
	    String dirPath = Environment.getExternalStorageDirectory() + "/taduerr/";
	    String pathName = dirPath + name;
	    File dir = new File(dirPath);
	    File file = new File(pathName);
	    if (!dir.exists()) {
		dir.mkdir();
	    }

	    if (!file.exists()) {
		file.createNewFile();
	    }

	    // Opens the file in append mode so that earlier entries are kept.
	    FileOutputStream out = new FileOutputStream(file, true);
	    out.write(fileContent.getBytes());
	    out.close();
	} catch (Exception e) {
	    Log.e("TestFile", "Error on writeFilToSD.");
	    e.printStackTrace();
	    return false;
	}

	return true;
    }
}
