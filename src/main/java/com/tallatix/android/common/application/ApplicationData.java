/*
 * Sets up the process: onCreate fills the three static instance fields, creates the crash handler
 * once per process, sets up FileDownloader and marks initialized. Synchronized getters create the
 * helpers on first use, so every caller shares one of each for the life of the process. The class
 * also keeps the last handled URL and its time for repeat detection, and passes an error callback
 * or the current book on to the crash handler.
 */
package com.tallatix.android.common.application;

import com.tallatix.android.common.account.QQPayManager;
import com.tallatix.android.common.account.ShareHelper;
import com.tallatix.android.common.account.ActivityStack;
import com.tallatix.android.common.account.UserInfoStore;
import com.tallatix.android.common.account.WeChatShareHelper;
import com.tallatix.android.common.dns.HttpDnsManager;
import com.tallatix.android.common.dns.ServerIpManager;
import com.tallatix.android.common.exception.CrashHandler;
import com.tallatix.android.common.exception.ErrorCallback;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateWarnInfo;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ext.frame.ZBaseApp;

/**
 * The application: ZBaseApp sets up the GlobalStore that MainHandler, WorkerHandler and
 * ResourceUtil read; this class holds the process-wide helpers the screens reach through it.
 */
public class ApplicationData extends ZBaseApp {

	/** The running application; callers read it under any of the three names. */
	public static ApplicationData instance;
	public static ApplicationData application;
	public static ApplicationData sApp;

	/** Buffer that CacheFileUtil reads a cached response into; the request tasks drop it. */
	public static byte[] cachedBytes;
	/** Day key of the behaviour log file that BehaviorLogManager writes to. */
	public static String deviceId;
	/** Set once onCreate has run. */
	public static boolean initialized;

	/**
	 * Created when the class loads rather than in onCreate, so getUpdateWarnInfo always returns
	 * the same object and never null.
	 */
	private static final UpdateWarnInfo updateWarnInfo = new UpdateWarnInfo();

	/** A URL handled again within this many ms is taken as a repeat. */
	private static final long REPEAT_CALL_MS = 1000;

	/**
	 * Executors.newCachedThreadPool makes threads on demand and reuses idle ones; this class never
	 * shuts it down.
	 */
	public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	/** Callbacks of screens opened for a result, under the "callbackkey" extra they receive. */
	public Map<Long, CallBackInterface> callbacks = new HashMap<Long, CallBackInterface>();

	private UserInfoStore userManager;
	private QQPayManager payManager;
	private WeChatShareHelper weChatHelper;
	private ShareHelper shareHelper;
	private BookCollectionShadow bookCollection;
	/** One per process: it becomes the default handler and keeps the one before it. */
	private static CrashHandler crashHandler;
	/** The new-user dialog was shown in this process. */
	private boolean flag;
	private String lastCalledUrl;
	private long lastCalledTime;

	@Override
	public void onCreate() {
		// The static fields are set before super.onCreate, so they are already in place for
		// anything that setup reaches.
		instance = this;
		application = this;
		sApp = this;
		super.onCreate();
		if (crashHandler == null) {
			crashHandler = new CrashHandler();
		}
		// The font downloads run on the FileDownloader library, which needs the context first.
		com.liulishuo.filedownloader.FileDownloader.setup(this);
		initialized = true;
	}

	public static UpdateWarnInfo getUpdateWarnInfo() {
		return updateWarnInfo;
	}

	/**
	 * Synchronized on this instance, so two threads calling at once still end up with one
	 * UserInfoStore; the other lazy getters work the same way.
	 */
	public synchronized UserInfoStore getUserManager() {
		if (userManager == null) {
			userManager = new UserInfoStore();
		}
		return userManager;
	}

	/** QQ wallet payment. */
	public synchronized QQPayManager getDbHelper() {
		if (payManager == null) {
			payManager = new QQPayManager();
		}
		return payManager;
	}

	/** WeChat requests and payment. */
	public synchronized WeChatShareHelper getSharedHelper() {
		if (weChatHelper == null) {
			weChatHelper = new WeChatShareHelper();
		}
		return weChatHelper;
	}

	/** Third-party login and sharing. */
	public synchronized ShareHelper getSettingsHelper() {
		if (shareHelper == null) {
			shareHelper = new ShareHelper();
		}
		return shareHelper;
	}

	/** The local (FBReader) book collection. */
	public synchronized BookCollectionShadow getBookCollection() {
		if (bookCollection == null) {
			bookCollection = new BookCollectionShadow(this);
		}
		return bookCollection;
	}

	/** Resolves the app's hosts through HTTP DNS. */
	public ServerIpManager getAnalysisHost() {
		// Nothing is cached here; each call returns whatever HttpDnsManager.getInstance gives.
		return HttpDnsManager.getInstance();
	}

	public boolean isFlagSet() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * True when the same URL was handled less than REPEAT_CALL_MS ago; every call records the URL
	 * and its time.
	 */
	public synchronized boolean isRecentlyCalled(String url) {
		long now = System.currentTimeMillis();
		// Example: url X at 5000 ms, then X at 5800, gives true because 800 < 1000. X again at
		// 7000 gives false, since every call, repeated or not, moved the stamp to 5800. A null url
		// is never a repeat, yet it still replaces the stored one.
		boolean repeated = url != null && url.equals(lastCalledUrl) && now - lastCalledTime < REPEAT_CALL_MS;
		lastCalledUrl = url;
		lastCalledTime = now;
		return repeated;
	}

	/** Crashes on the share thread go to this callback instead of ending the app. */
	public void setErrorCallback(ErrorCallback callback) {
		// crashHandler is only created in onCreate, so this method and setCrashBookInfo depend on
		// onCreate having run.
		crashHandler.setListener(callback);
	}

	/** The book the reader shows: a crash keeps it first on the shelf. */
	public void setCrashBookInfo(BookInfo book) {
		crashHandler.setBookInfo(book);
	}

	/** Umeng and Tingyun are stand-ins (stubs/): they have no settings to load. */
	public void initAnalyticsConfig() {
	}

	public void exitApp() {
		// Hands the exit to ActivityStack, passing this application.
		ActivityStack.getInstance().exitApp(this);
	}
}
