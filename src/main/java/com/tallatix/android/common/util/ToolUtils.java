/*
 * Gathers static helpers, most of which reach the application through context(), so they need the
 * application instance set before they are called. UI work goes through runOnMain: toasts and the
 * one shared loading dialog run inline on the main thread and are posted to it from any other
 * thread. Server URLs are all built from getServerAddress, and withBase joins that base to
 * relative paths while leaving absolute addresses untouched. User data goes through the user
 * manager and PreferenceUtils. The only mutable static state is the loading dialog, the last-click
 * time and the main-thread handler.
 */
package com.tallatix.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.FileSaver;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.FreePeriodApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.fenshu.R;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared static helpers: toasts and the loading dialog, units, logging, strings and dates,
 * network state and server addresses, device facts, storage and the bookshelf shortcuts.
 *
 * Server addresses: every host the app talks to (R.string.address, R.string.bookBarAddress, the
 * media host) comes from the one setting read by getServerAddress(): the Java system property
 * "tadu.server" (for example http://127.0.0.1:8080/), else DEFAULT_SERVER.
 */
public class ToolUtils {

	/** System property that points the app at its server. */
	public static final String SERVER_PROPERTY = "tadu.server";
	/** The code names no server of its own, so a local one is the default. */
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";
	/** Version the app's own pages name, used when the package has none. */
	private static final String DEFAULT_VERSION = "6.3.20.12";
	/**
	 * Default log tag, also the clipboard label used by copyText.
	 */
	private static final String TAG = "tadu";

	/**
	 * Bound to the main looper at class load, so runnables posted from any thread run on the UI
	 * thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The single loading dialog the show and dismiss helpers share; null while none is held.
	 */
	private static Dialog loadingDialog;
	/**
	 * Time of the last isRapidRepeat call, shared by every caller in the process; 0 until the
	 * first call.
	 */
	private static long lastClickTime;

	/**
	 * The application instance, read on every call; helpers that use it fail if it is not set yet.
	 */
	private static Context context() {
		return ApplicationData.instance;
	}

	private static void runOnMain(Runnable runnable) {
		// On the main thread the runnable runs at once, so the caller sees its effect before
		// returning; elsewhere it runs later, when the main looper reaches it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	// ---------------------------------------------------------------- toasts and dialogs

	/**
	 * Shows a toast from any thread; isLong picks the long duration.
	 */
	public static void showToast(String message, boolean isLong) {
		showToast(message, isLong, false);
	}

	/**
	 * Every public toast variant ends here; center decides whether the toast is pinned to the
	 * middle of the screen.
	 */
	private static void showToast(final String message, final boolean isLong, final boolean center) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Toasts are built inside the runnable, so they are always created on the main
				// thread.
				Toast toast = Toast.makeText(context(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				if (center) {
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.show();
			}
		});
	}

	/**
	 * Goes through getString, so the server address resources give the server setting rather than
	 * their resource text.
	 */
	public static void showToastRes(int resId, boolean isLong) {
		showToast(getString(resId), isLong, false);
	}

	public static void showToastResourceDefault(int resId, boolean isLong) {
		showToast(getString(resId), isLong, false);
	}

	public static void showCenterToast(String message, boolean isLong) {
		showToast(message, isLong, true);
	}

	public static void showCenterToastResource(int resId, boolean isLong) {
		showToast(getString(resId), isLong, true);
	}

	/**
	 * Shows the one shared loading dialog with a message; it replaces any dialog already shown.
	 */
	public static void showLoadingDialog(Context context, String message) {
		// The previous dialog is dismissed first, so replacing it never leaves an old dialog on
		// screen without a reference.
		dismissLoadingDialog();
		// A non-Activity context creates nothing and leaves loadingDialog null after the dismiss
		// above.
		if (context instanceof Activity) {
			loadingDialog = new LoadingDialog((Activity) context, message, true, true);
		}
	}

	/**
	 * Closes the shared loading dialog; safe from any thread and when none is shown.
	 */
	public static void dismissLoadingDialog() {
		// The field is read and cleared before the dismiss is posted, so a dialog shown right
		// after this call is not dismissed by the pending runnable.
		final Dialog dialog = loadingDialog;
		loadingDialog = null;
		if (dialog == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				try {
					// Only a dialog still showing is dismissed; any exception from dismiss is
					// printed and not passed on.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * closeLoadingDialog, hideLoading and dismissProgress are plain aliases of
	 * dismissLoadingDialog.
	 */
	public static void closeLoadingDialog() {
		dismissLoadingDialog();
	}

	public static void hideLoading() {
		dismissLoadingDialog();
	}

	public static void dismissProgress() {
		dismissLoadingDialog();
	}

	/**
	 * Opens the share popup for a book (or for the text selected in it) at the bottom of the screen.
	 */
	public static void showBookPopup(BookInfo book, BaseActivity activity, View.OnClickListener listener,
			String text, int shareType) {
		// Anchored to the activity's decor view, so the popup sits at the bottom of the whole
		// window.
		new SharePopupWindow(activity, book, text, shareType)
				.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The bookshelf's share of one book: the same popup as showBookPopup.
	 */
	public static void addToBookshelf(BookInfo book, BaseActivity activity, View.OnClickListener listener,
			String text, int shareType) {
		showBookPopup(book, activity, listener, text, shareType);
	}

	/**
	 * Adds a book to the user's bookshelf on the server and on the device.
	 */
	public static void addToBookshelf(Activity activity, String bookId, CallBackInterface callback) {
		new AccountTasks().addToBookshelf(activity, bookId, true, callback);
	}

	/**
	 * Registers a book just put on the local shelf with the server's shelf.
	 */
	public static void downloadBook(Activity activity, String bookId) {
		new AccountTasks().fetchBookInfo(activity, bookId);
	}

	/**
	 * Asks the server for the user's free reading period; the answer opens the free-days dialog.
	 */
	public static void fetchUserData(BaseActivity activity) {
		// The request is queued, so this returns before any answer; MessageResponseCallback
		// handles the answer with the given activity.
		new LoginPromptHelper().buildRequest(null).create(FreePeriodApi.class)
				.fetchFreePeriod().enqueue(new MessageResponseCallback(activity));
	}

	public static void hideSoftInputFromFocus(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			hideSoftInput(activity, focus);
		}
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Context context, View view) {
		// Focus is requested first because the input method opens for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Makes a list as tall as all its rows, for a list inside a scrolling parent.
	 */
	public static void setListViewHeightByChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// A list without an adapter keeps its current height.
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with 0 specs (unspecified size), so rows get
			// their natural height however wide the list is.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2*2 =
		// 304, and an empty list gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Places a view at left/top within its parent, with the given width and height.
	 */
	public static void setMargins(View view, int left, int top, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Margins are set only when the layout params carry them; width and height are set
		// whenever params exist.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).leftMargin = left;
			((ViewGroup.MarginLayoutParams) params).topMargin = top;
		}
		// A view with no layout params is left unchanged.
		if (params != null) {
			params.width = width;
			params.height = height;
			view.setLayoutParams(params);
		}
	}

	/**
	 * Sets the window brightness in percent (5-100); a negative value follows the system.
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Negative hands control back to the system; otherwise the percent becomes a fraction, so
		// 50 gives 0.5 and 150 is capped to 1.0.
		params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: Math.min(100, brightness) / 100f;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * Applies the night brightness while the app's night mode flag is on, else the day setting.
	 */
	public static void applyNightModeBrightness(Activity activity) {
		// Night mode is checked first, so it wins over following the system brightness.
		if (PreferenceUtils.getAppFlagBoolean(PreferenceUtils.isOpenAppNightKey, PreferenceUtils.openAppNightDefault)) {
			setScreenBrightness(activity, PreferenceUtils.getBrightnessNight());
		} else if (PreferenceUtils.isCheckFollowSystem()) {
			setScreenBrightness(activity, -1);
		} else {
			setScreenBrightness(activity, PreferenceUtils.getScreenlight());
		}
	}

	public static void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText(TAG, text));
		}
	}

	/**
	 * Puts a launcher shortcut to the given screen on the home screen.
	 */
	public static void addShortcutThenOpen(Context context, int iconRes, Activity target) {
		// Only the target's class is used, to build the launcher intent the shortcut will fire;
		// the method itself never opens the target.
		Intent launch = new Intent(context, target.getClass());
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
		// The shortcut flag is stored right after the broadcast, whether or not the launcher added
		// the shortcut.
		PreferenceUtils.setAppFlagBoolean(PreferenceUtils.isShortcut, true);
	}

	public static void openWirelessSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void openInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a non-Activity context such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void dialPhone(Activity activity, String number) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Opens the messaging app with the number and text filled in; the user sends it.
	 */
	public static void sendSms(Context context, String number, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean hasSendSmsPermission(Context context) {
		// Checks the calling process or this app, so a grant to either counts.
		return context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True on a SIM of the home network (mobile country code 460), where the app may send the
	 * payment SMS itself.
	 */
	public static boolean isInternal() {
		try {
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			// No telephony service or no SIM operator gives false, and so does any exception
			// below.
			String operator = tm == null ? null : tm.getSimOperator();
			return operator != null && operator.startsWith("460");
		} catch (Exception e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- units and screen

	public static int dpToPx(float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * getScreenDensity() + 0.5f);
	}

	public static int dip2px(float dp) {
		return dpToPx(dp);
	}

	public static float getScreenDensity() {
		return context().getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth() {
		return context().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayHeight(context());
	}

	public static int getScreenHeight(Context context) {
		return getDisplayHeight(context);
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the framework's status bar dimension by name; 0 when the platform has none.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static Bitmap decodeFileBitmap(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Decodes an image at a quarter of its size, or null when the file is no image.
	 */
	public static Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 keeps every fourth pixel in each direction, so a 2000x1600 image
		// decodes as 500x400.
		options.inSampleSize = 4;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * "jpg", "png", "gif" or "bmp" from the first bytes of an image, or null.
	 */
	public static String getImageType(byte[] bytes) {
		// At least four bytes are needed because the png test reads index 3.
		if (bytes == null || bytes.length < 4) {
			return null;
		}
		// Masking with 0xFF turns the signed byte into 0-255 so it can be compared with a value
		// above 127.
		if ((bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
			return "jpg";
		} else if ((bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
			return "png";
		} else if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
			return "gif";
		} else if (bytes[0] == 'B' && bytes[1] == 'M') {
			return "bmp";
		}
		return null;
	}

	public static void writeBytesToFile(byte[] bytes, String path) {
		File file = new File(path);
		// The parent folder is passed with a trailing separator and the name separately.
		FileSaver.writeFile(file.getParent() + File.separator, file.getName(), bytes);
	}

	// ---------------------------------------------------------------- logging

	public static boolean isDebugLog() {
		// True only for a debuggable build, and false before the application instance exists.
		return context() != null && (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void log(String tag, String message) {
		// String.valueOf turns a null message into "null".
		Log.d(tag, String.valueOf(message));
	}

	public static void logWithDefaultTag(String message) {
		log(TAG, message);
	}

	public static void printValue(Object value) {
		log(TAG, String.valueOf(value));
	}

	// ---------------------------------------------------------------- strings

	/**
	 * A string resource; the server address resources give the server setting.
	 */
	public static String getString(int resId) {
		// These two resources always give the current server setting, whatever the resource itself
		// holds.
		if (resId == R.string.address || resId == R.string.bookBarAddress) {
			return getServerAddress();
		}
		return context().getString(resId);
	}

	public static String getFormattedString(int resId, Object... args) {
		return context().getString(resId, args);
	}

	public static boolean getBoolean(int resId) {
		return context().getResources().getBoolean(resId);
	}

	public static boolean isEmpty(String text) {
		return StringUtils.isEmpty(text);
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String md5(String text) {
		try {
			// Any failure, null text included, is rethrown as IllegalStateException, so callers
			// need not catch checked exceptions.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two hex digits: -1 gives "ff" and 5 gives "05", so the result
				// is always 32 characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A local book's id: the MD5 of its file path.
	 */
	public static String getBookId(String path) {
		// The same path string always gives the same id; the same file reached by another path
		// spelling gets another id.
		return md5(path);
	}

	/**
	 * Turns half-width characters into full-width ones, so Latin text lines up with Chinese.
	 */
	public static String toFullWidth(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// A space becomes the ideographic space; other control characters, such as a newline,
			// are kept.
			if (chars[i] == ' ') {
				chars[i] = '\u3000';
			} else if (chars[i] > 32 && chars[i] < 127) {
				// Printable ASCII 33-126 is shifted by 65248 into the full-width block: 'A' (65)
				// becomes 65313.
				chars[i] = (char) (chars[i] + 65248);
			}
		}
		return new String(chars);
	}

	/**
	 * Counts above 9999 in units of ten thousand, for example 12345 gives "1.2万".
	 */
	public static String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// One decimal, rounded: 12345 gives "1.2万", 99999 gives "10.0万"; Locale.CHINA keeps "." as
		// the decimal point.
		return String.format(Locale.CHINA, "%.1f万", count / 10000f);
	}

	/**
	 * Six or more letters, digits or underscores.
	 */
	public static boolean isValidPassword(String password) {
		// The whole string must match: "abc_12" passes, "abc-12" and "abc12" fail, and there is no
		// upper length limit.
		return password != null && password.matches("[0-9A-Za-z_]{6,}");
	}

	/**
	 * The page's title, or nothing while the page has none of its own (a bare address).
	 */
	public static String translatePageTitle(String title) {
		// A title that is only an address or an about: page gives "" rather than showing the
		// address.
		if (title == null || isHttpOrFileUrl(title) || title.startsWith("about:")) {
			return "";
		}
		return title;
	}

	// ---------------------------------------------------------------- dates

	public static long getNowMillis() {
		return System.currentTimeMillis();
	}

	private static String now(String pattern) {
		// A new formatter on every call, so no formatter instance is shared between threads; the
		// device's time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** yyyy-MM-dd */
	public static String getCurrentDate() {
		return now("yyyy-MM-dd");
	}

	/** yyyy-MM-dd of a time in milliseconds. */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** yyyyMMdd */
	public static String getCurrentDateCompact() {
		return now("yyyyMMdd");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDateTime() {
		return now("yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd HH:mm:ss.SSS */
	public static String getCurrentDateTimeMillis() {
		return now("yyyy-MM-dd HH:mm:ss.SSS");
	}

	/** HH:mm */
	public static String getCurrentTime() {
		return now("HH:mm");
	}

	/** Day of the week, "1" Monday to "7" Sunday. */
	public static String getWeekday() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2, so Monday maps to 1 and Sunday is moved to
		// 7.
		return String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
	}

	/**
	 * How long ago a time was: "刚刚" under a minute, then minutes, hours, days (up to 30), else
	 * the date.
	 */
	public static String formatRelativeTime(long time, long now) {
		// Whole minutes, truncated; a time in the future gives a negative count and so "刚刚".
		long minutes = (now - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// 90 minutes gives "1小时前".
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			// 3180 minutes (2 days 5 hours) gives 3180/1440 = 2, so "2天前".
			return minutes / (24 * 60) + "天前";
		}
		// From 30 days on, the plain date is shown.
		return formatDate(time);
	}

	/**
	 * True when the time lies in the current week (weeks start on Monday).
	 */
	public static boolean isSameWeekAsNow(long time) {
		// Set to midnight today, then moved back to that week's Monday.
		Calendar monday = Calendar.getInstance();
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		// Days since Monday: Monday (2) gives 0, Saturday (7) gives 5, Sunday (1) gives 6.
		int daysSinceMonday = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		monday.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
		long start = monday.getTimeInMillis();
		// Adding 7 days through Calendar carries over month and year ends; the end bound is
		// exclusive.
		monday.add(Calendar.DAY_OF_MONTH, 7);
		return time >= start && time < monday.getTimeInMillis();
	}

	/**
	 * True when called again within the interval, so a double tap acts once.
	 */
	public static synchronized boolean isRapidRepeat(int intervalMs) {
		long now = System.currentTimeMillis();
		// The first call compares with 0 and gives false.
		boolean repeat = now - lastClickTime < intervalMs;
		// Updated even when the call counts as a repeat, so steady taps closer than the interval
		// stay repeats after the first.
		lastClickTime = now;
		return repeat;
	}

	// ---------------------------------------------------------------- network and server

	public static NetworkInfo getNetworkInfo() {
		// The app's own NetworkInfo model, filled in below; the fully qualified
		// android.net.NetworkInfo is the platform's state.
		NetworkInfo info = new NetworkInfo();
		try {
			ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
			// Connection and type are set only for a connected active network; any failure leaves
			// the model as built.
			if (active != null && active.isConnected()) {
				info.setConnectToNetwork(true);
				info.setType(active.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.setProxyHost(System.getProperty("http.proxyHost"));
		try {
			// A missing or non-numeric proxy port becomes 0.
			info.setProxyPort(Integer.parseInt(System.getProperty("http.proxyPort", "0")));
		} catch (NumberFormatException e) {
			info.setProxyPort(0);
		}
		return info;
	}

	/**
	 * The server's base address without a trailing "/", for example "http://127.0.0.1:8080".
	 */
	public static String getServerAddress() {
		String server = System.getProperty(SERVER_PROPERTY);
		// An unset or empty property falls back to DEFAULT_SERVER.
		if (TextUtils.isEmpty(server)) {
			server = DEFAULT_SERVER;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	public static String getServerUrl() {
		return getServerAddress();
	}

	public static String getServerHost() {
		return extractHost(getServerAddress());
	}

	/** The media (covers, fonts, images) host: the same server setting. */
	public static String getMediaAddress() {
		return getServerAddress();
	}

	/**
	 * Puts the server address before a path; a full http(s) or file address is left as it is.
	 */
	public static String withServerAddress(String url) {
		return withBase(getServerAddress(), url);
	}

	public static String withServerAddressIfNeeded(String url) {
		return withServerAddress(url);
	}

	public static String withMediaAddress(String url) {
		return withBase(getMediaAddress(), url);
	}

	public static String prependBookBarAddress(String url) {
		return withBase(getString(R.string.bookBarAddress), url);
	}

	private static String withBase(String base, String url) {
		// Null and absolute http(s) or file addresses are returned unchanged.
		if (url == null || isHttpOrFileUrl(url)) {
			return url;
		}
		// One "/" always sits between base and path: "a" and "/a" both give base + "/a".
		return base + (url.startsWith("/") ? "" : "/") + url;
	}

	/** A book's comment page. */
	public static String buildBookShelfUrl(String bookId) {
		// The book id is appended as given, for example bookId 12 gives
		// ".../android/bookcomment/?bookId=12".
		return getServerAddress() + "/android/bookcomment/?bookId=" + bookId;
	}

	/** A page of the app's server with the reader-preference parameters the store pages take. */
	public static String withReadLikeParam(String path) {
		String url = withServerAddress(path);
		// "?" or "&" is picked by whether the URL already has a query: "/store" gives
		// "...store?v=...", "/store?x=1" gives "...store?x=1&v=...".
		return url + (url.contains("?") ? "&" : "?") + "v=" + getPlatformVersionString() + "&readLike=3&age=0";
	}

	/** The host (and port) of an address, "" when it has none. */
	public static String extractHost(String url) {
		if (url == null) {
			return "";
		}
		Uri uri = Uri.parse(isHttpOrFileUrl(url) ? url : "http://" + url);
		String host = uri.getHost();
		if (host == null) {
			return "";
		}
		return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
	}

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static boolean isHttpOrFileUrl(String url) {
		return isHttpUrl(url) || (url != null && url.startsWith("file://"));
	}

	public static boolean containsHttpOrFileUrl(String text) {
		return text != null && (text.contains("http://") || text.contains("https://") || text.contains("file://"));
	}

	/**
	 * Whether host names are resolved through the app's DNS services (on unless switched off).
	 */
	public static boolean isAnalysisHost() {
		return PreferenceUtils.getAppFlagBoolean("isAnalysisHost", true);
	}

	// ---------------------------------------------------------------- device and app

	public static String getPlatformVersionString() {
		try {
			// An empty version name or any lookup failure falls back to DEFAULT_VERSION.
			String name = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
			if (!TextUtils.isEmpty(name)) {
				return name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DEFAULT_VERSION;
	}

	public static String getVersionName() {
		return getPlatformVersionString();
	}

	/** "6.3.20.12" gives 6. */
	public static int parseMajorVersion(String version) {
		// Needs a numeric first part, or parseInt throws.
		return Integer.parseInt(version.split("\\.")[0]);
	}

	/** "6.3.20.12" gives 3. */
	public static int parseMinorVersion(String version) {
		// Needs at least two dot-separated parts; "6" alone throws.
		return Integer.parseInt(version.split("\\.")[1]);
	}

	public static String getOsRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAndroidId() {
		// A null id becomes "" so callers never get null.
		String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMacAddress() {
		try {
			// Interfaces are tried in the order the system lists them; the first non-loopback one
			// with a 6-byte address wins.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (mac != null && mac.length == 6 && !nif.isLoopback()) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Upper-case hex pairs joined by ":", for example "0A:1B:2C:3D:4E:5F".
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// Four address bytes means IPv4; the first such non-loopback address found is
					// returned.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The SIM's phone number, "" when it cannot be read.
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			// A missing service or any exception when reading the number gives "".
			return "";
		}
	}

	public static String getPhoneNumberApp() {
		return getPhoneNumber(context());
	}

	/**
	 * Push messages are on unless the user switched them off.
	 */
	public static boolean isPush() {
		return PreferenceUtils.getAppFlagBoolean(PreferenceUtils.isPushOnKey, PreferenceUtils.pushOnDefault);
	}

	/**
	 * This build is the whole book store, not a one-book edition.
	 */
	public static boolean isSingleBook() {
		return false;
	}

	// ---------------------------------------------------------------- borrow card

	private static UserInfo currentUser() {
		// Null when no user is signed in; the checks below test for that.
		return ApplicationData.instance.getUserManager().getUserInfo();
	}

	/** The user is shown the library's borrow card: the server's last answer, kept per user (0 shows it). */
	public static boolean checkBorrowCard() {
		UserInfo user = currentUser();
		// The flag is stored per username; a missing value reads as CANNOTSHOWBORROWCARD, so only
		// a stored CANSHOWBORROWCARD gives true.
		return user != null && PreferenceUtils.getAppFlagInt(PreferenceUtils.userCanShowBorrowCardPrefix + user.getUsername(),
				UserCanShowBorrowCardInfo.CANNOTSHOWBORROWCARD) == UserCanShowBorrowCardInfo.CANSHOWBORROWCARD;
	}

	/** The user's borrow card has not run out. */
	public static boolean isBorrowCardActive() {
		UserInfo user = currentUser();
		// Both are milliseconds; an end time equal to now already counts as run out.
		return user != null && user.getBorrowCardEndTime() > getNowMillis();
	}

	public static void setBorrowCardEndTime(long endTime) {
		UserInfo user = currentUser();
		// Needs a signed-in user, since the user is used without a null check.
		user.setBorrowCardEndTime(endTime);
		// Saved back through the user manager so the change is kept beyond this object.
		ApplicationData.instance.getUserManager().saveUserInfo(user);
	}

	public static void setBorrowedCount(int count) {
		UserInfo user = currentUser();
		user.setBorrowedCount(count);
		ApplicationData.instance.getUserManager().saveUserInfo(user);
	}

	// ---------------------------------------------------------------- storage

	/**
	 * The folder the app keeps its files under: the external storage when it can be written, else
	 * the app's private files folder. Ends without "/".
	 */
	public static String getStoragePath() {
		// The external path is used only when storage is mounted and the folder can be written;
		// otherwise the private folder is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& new File(PathConstants.SD_CARD_PATH).canWrite()) {
			return PathConstants.SD_CARD_PATH;
		}
		return PathConstants.APP_FILES_DIR;
	}

	/** The top folder of the external storage, where browsing for files starts. */
	public static String getParentStoragePath() {
		return PathConstants.SD_CARD_PATH;
	}

	public static long getAvailableStorageBytes(String path) {
		// Bytes this app may use on that volume; File gives 0 when the path does not exist.
		return new File(path).getUsableSpace();
	}
}
