/*
 * Passes any object through an Intent by saving it in TimedCache and putting only a serializable
 * handle with its key into the extra. Reading resolves that handle, which removes the cache entry.
 */
package app.ext.res;

import android.app.Activity;
import android.content.Intent;

import app.ext.thread.TimedCache;

public class IntentUtil {
	/** 获取远程参数 **/
	public static Object getSerialExtra(Activity activity, String name) {
		TimedCache.SerialHandle handle = (TimedCache.SerialHandle) activity.getIntent()
				.getSerializableExtra(name);
		// A missing extra leaves handle null and throws NullPointerException here.
		return handle.resolve();
	}

	/** 获取远程参数 **/
	public static Object getSerialExtra(Intent intent, String name) {
		TimedCache.SerialHandle handle = (TimedCache.SerialHandle) intent
				.getSerializableExtra(name);
		return handle.resolve();
	}

	/** 设置远程参数 **/
	public static void putSerialExtra(Intent intent, String name, Object obj) {
		intent.putExtra(name, new TimedCache.SerialHandle(obj));
	}
}
