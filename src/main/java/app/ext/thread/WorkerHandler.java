/*
 * Runs work on one background HandlerThread, started on first use and named after this class plus
 * "-Thread", with a Handler bound to its looper. A single instance is shared through GlobalStore
 * under this class's name, and the static post helpers queue Runnables onto that thread. close
 * drops pending messages, quits the looper, waits up to 200 ms for the thread, and clears both
 * fields so the next getHandler starts a fresh thread.
 */
package app.ext.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.ext.store.GlobalStore;

import java.io.Closeable;

public class WorkerHandler implements Closeable {
	private Handler handler = null;
	private HandlerThread thread = null;

	// 获取一个单独的HandlerThread
	public Looper getLooper() {
		if (null == thread) {
			thread = new HandlerThread(WorkerHandler.class.getName()
					+ "-Thread");
			thread.start();
		}

		// HandlerThread.getLooper blocks until the started thread has created its looper.
		return thread.getLooper();
	}

	// 获得一个Handler
	public Handler getHandler() {
		if (null != handler)
			return handler;

		handler = new Handler(getLooper());
		return handler;
	}

	@Override
	public void close() {
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (null != thread) {
			if (thread.isAlive()) {
				thread.quit();
				try {
					thread.join(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			thread = null;
		}
	}

	// 获取一个共享的后台线程Handler
	public static synchronized Handler getShared() {
		WorkerHandler iw = GlobalStore.fetch(WorkerHandler.class.getName());

		if (null == iw) {
			iw = new WorkerHandler();
			GlobalStore.store(WorkerHandler.class.getName(), iw);
		}

		return iw.getHandler();
	}

	// 在共享的HandlerThread中执行R
	public static boolean post(Runnable r) {
		return getShared().post(r);
	}

	public static boolean postAtTime(Runnable r, long uptimeMillis) {
		return getShared().postAtTime(r, uptimeMillis);
	}

	public static boolean postDelayed(Runnable r, long delayMillis) {
		return getShared().postDelayed(r, delayMillis);
	}

	public static void removeCallbacks(Runnable r) {
		getShared().removeCallbacks(r);
	}
}
