/*
 * Provides a Handler on the main looper, created on first use and shared through GlobalStore under
 * this class's name; the static post helpers send Runnables through it to the main thread. close
 * removes pending callbacks and messages, and a later getHandler builds a new Handler.
 */
package app.ext.thread;

import android.os.Handler;
import android.os.Looper;

import app.ext.store.GlobalStore;

import java.io.Closeable;

public class MainHandler implements Closeable {
	Handler handler = null;

	public Handler getHandler() {
		if (null == handler) {
			// app/main thread
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** 获取一个共享的Handler **/
	public static synchronized Handler getMainHandler() {
		// With no current GlobalStore nothing is kept, so each call makes a new Handler and
		// removeCallbacks cannot reach Runnables posted through an earlier one.
		MainHandler iw = GlobalStore.fetch(MainHandler.class.getName());

		if (null == iw) {
			iw = new MainHandler();
			GlobalStore.store(MainHandler.class.getName(), iw);
		}

		return iw.getHandler();
	}

	/** 避免每次操作都很麻烦地获取Handler,分发UI任务 **/
	public static boolean post(Runnable r) {
		return getMainHandler().post(r);
	}

	public static boolean postAtTime(Runnable r, long uptimeMillis) {
		return getMainHandler().postAtTime(r, uptimeMillis);
	}

	public static boolean postDelayed(Runnable r, long delayMillis) {
		return getMainHandler().postDelayed(r, delayMillis);
	}

	public static void removeCallbacks(Runnable r) {
		getMainHandler().removeCallbacks(r);
	}

	@Override
	public void close() {
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
