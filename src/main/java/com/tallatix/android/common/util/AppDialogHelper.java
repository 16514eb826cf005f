/*
 * Static helpers that build and show the app's dialogs, open the reader, comment and account
 * screens, post system notifications for pushes and book updates, route push targets and incoming
 * intents, and start third-party login and push-alias binding. Most dialog methods inflate a
 * layout, look up its views, attach listener objects, then show a BaseDialog, MessageDialog or
 * BottomDialog. Reward dialogs first hide every optional row, reveal only the rows that have a
 * value, and resize the window after show(). Routing methods branch on TDMainActivity.needLoading:
 * when it is set, the target is sent through LoadingActivity as an action or data URI, using the
 * same action strings that handleOpenIntent maps to screens. Shared static state includes the
 * reused newUserDialog and comment callbacks parked in ApplicationData under a timestamp key that
 * travels as an intent extra.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.account.ShareHelper;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.PushBookUpdateInfo;
import com.tallatix.android.model.PushInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.json.BorrowCardBuyBottomDialog;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserProfileActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.dialog.BorrowCardBuyDialog;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * 弹窗助手类
 * 
 * 
 */
@NBSInstrumented
public class AppDialogHelper {
	/** 当前显示的Dialog */
	private static BaseDialog activeDialog = null;
	private static Dialog currentDialog = null;

	/**
	 * Shows the description of one task: its name and its finish condition with surrounding
	 * whitespace trimmed. The close icon and the back key are handled by separate listener
	 * objects.
	 */
	public static void showTaskDescDialog(final TaskActivity mActivity, TaskData.Task task) {
		final BaseDialog dialog = new BaseDialog(mActivity);
		dialog.setMode(1);

		View layout = View.inflate(mActivity, R.layout.dialog_task_desc, null);
		TextView taskname = (TextView) layout.findViewById(R.id.tv_dialog_task_taskname);
		TextView cond = (TextView) layout.findViewById(R.id.tv_dialog_task_condition);
		taskname.setText(task.getTaskName());
		// getFinishCondition() must not return null here, because trim() is called on the result
		// directly.
		cond.setText(task.getFinishCondition().trim());

		ImageView cancel = (ImageView)layout.findViewById(R.id.iv_dialog_task_cancel);
		// The close listener is given the dialog so it can dismiss it. The key listener is
		// attached to the dialog itself, so it covers the back key while the dialog has focus.
		cancel.setOnClickListener(new TaskDescCloseClickListener(dialog));
		dialog.setOnKeyListener(new CancelOnBackKeyListener());

		// The custom view has to be in place before show(), so the dialog opens with the inflated
		// task layout already filled in.
		dialog.setCustomView(layout);
		dialog.show();
	}
	/**
	 * 打开阅读器
	 * 
	 * @param mContext
	 *            上下文实例
	 * @param bookId
	 *            书籍的id
	 */
	public static void openBookReader(Activity mContext, String bookId, int chapterNum, String chapterID,
			int offSet, int chapterTotalSize, boolean isAllDown) {

		// Reads the local shelf record. It is null when the book is not on the shelf, and in that
		// case the download check below is skipped and the reader opens normally.
		BookInfo info = new BookShelfDao().findByBookId(bookId);

		// A serial book whose download has started but not finished is blocked with a toast, so
		// the reader never opens a partly downloaded book.
		if (info != null && info.getSerialDownloadFlag() && !info.getDownloadFinishFlag()) {
			// 正在下载
			ToolUtils.showToast(ToolUtils.getString(R.string.download_progressing), false);
			return;
		}

		// Pending update info held in memory. When this book has an entry, the entry's chapter
		// total replaces the caller's value. For example, a caller passing 120 with a stored total
		// of 125 puts 125 in the bundle. The entry is then marked not updated and removed, so the
		// update is consumed once.
		Map<String, BookInfo> map = ApplicationData.getUpdateWarnInfo().updateBookInfo;

		if (map != null && map.containsKey(bookId)) {
			chapterTotalSize = map.get(bookId).getChapterTotalSize();
			ApplicationData.getUpdateWarnInfo().isUpdateList.put(bookId, false);
			ApplicationData.getUpdateWarnInfo().updateBookInfo.remove(bookId);
		}

		// The persisted update flag is cleared on every open, whether or not the in-memory map had
		// an entry.
		PreferenceUtils.setBookUpdateBoolean(bookId, false);

		// The reader receives these values as a Bundle, so the key strings here are what it will
		// look up; renaming one changes what the reader gets.
		Bundle bundle = new Bundle();
		bundle.putString("bookId", bookId); // 图书id
		bundle.putInt("chapterNum", chapterNum); // 图书章节序号
		bundle.putString("chapterID", chapterID); // 图书章节ID
		bundle.putInt("offset", offSet); // 图书阅读位置
		bundle.putInt("chapterTotalSize", chapterTotalSize); // 图书章节总数

		// If the caller is already the reader, the same activity opens the new book instead of
		// stacking a second reader on top.
		if (mContext instanceof BookActivity) {
			((BookActivity) mContext).openBook(bundle);
		} else {
			Intent intent = new Intent();
			// The bundle is nested under the reader class's simple name rather than put as
			// top-level extras.
			intent.putExtra(BookActivity.class.getSimpleName(), bundle); // 图书相关信息
			intent.setClass(mContext, BookActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 判断是否有任何弹出式对话框事件正在显示<br>
	 * 
	 * @return true表示有，false表示没有
	 */
	public static boolean isDialogShowing() {
		// True only while a dialog is held in activeDialog and that dialog reports it is showing;
		// a null field gives false.
		return activeDialog != null && activeDialog.isShowing();
	}

	/**
	 * 重置密码成功后的弹窗
	 * 
	 * @param mActivity
	 *            上下文Activity
	 */
	public static void showResetPasswordSuccess(final Activity mActivity, final ChangePasswordInfo info) {
		// Two-button message after a password reset. The confirm button goes to the phone-binding
		// listener and the cancel button closes the dialog.
		final MessageDialog dialog = new MessageDialog(mActivity);
		dialog.setTitle(R.string.reset_password_success_title);
		dialog.setContentText(R.string.reset_password_success_msg);
		// Content text is left-aligned here, while the not-logged-in warning below centers its
		// content.
		dialog.getContentView().setGravity(Gravity.LEFT);

		dialog.setConfirmButton(R.string.reset_password_success_bunding, new BoundPhoneDialogClickListener(mActivity, dialog)
				);

		dialog.setCancelButton(R.string.reset_password_success_exit, new CancelDialogClickListener(
				dialog));

		dialog.show();
	}

	/**
	 * 未登录警告<br>
	 * 
	 * @param mActivity
	 *            上下文Activity实例
	 */
	public static void showNotLoggedInWarning(final Activity mActivity) {
		final MessageDialog dialog = new MessageDialog(mActivity);
		// Literal title and content strings are used instead of string resources, and the title
		// gets its own color.
		dialog.setTitleText("风险提示！您还未登录塔读账号");
		dialog.setContentText("为避免您的信息和财产损失，建议先登录，登录后可享受更多特权和服务");
		// Color literal in ARGB form; the leading FF makes it fully opaque.
		dialog.setTitleColor(0xFFC83A44);
		dialog.getContentView().setGravity(Gravity.CENTER);

		// Confirm leads to login through LoginDialogClickListener, which gets both the activity
		// and the dialog so it can close the dialog as it navigates.
		dialog.setConfirmButton(R.string.login_im, new LoginDialogClickListener(mActivity,
				dialog));

		dialog.setCancelButton(R.string.reset_password_success_exit, new DialogCloseListener(
				dialog));

		dialog.show();
	}

	/**
	 * 打开评论页
	 * 
	 * @param mContext
	 *            上下文Context
	 * @param bookId
	 *            书本ID
	 * @param callBackInterface
	 *            回调
	 */
	public static void openCommentActivity(Activity mContext, String bookId, CallBackInterface callBackInterface) {
		// Opens the comment screen in mode 0. The reply variant below uses mode 2 and also passes
		// the comment id.
		Intent intent = new Intent(mContext, CommentActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("type", 0);
		// A callback object cannot be put in an Intent, so it is stored in
		// ApplicationData.callbacks under the current time in milliseconds, and only that long key
		// travels as an extra for the comment screen to look up.
		long callbackkey = System.currentTimeMillis();
		ApplicationData.instance.callbacks.put(callbackkey, callBackInterface);
		intent.putExtra("callbackkey", callbackkey);
		mContext.startActivity(intent);
	}
	
	/**
	 * Same as openCommentActivity, but with type 2 and an extra comment_id that carries reviewId.
	 */
	public static void openCommentReplyActivity(Activity mContext , String bookId ,String reviewId, CallBackInterface callBackInterface) {
		Intent intent = new Intent(mContext, CommentActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("type", 2);
		long callbackkey = System.currentTimeMillis();
		ApplicationData.instance.callbacks.put(callbackkey, callBackInterface);
		intent.putExtra("callbackkey", callbackkey);
		intent.putExtra("comment_id", reviewId);
		mContext.startActivity(intent);
	}

	public static void closeAllDialogs(Activity mContext) {
		// The name notwithstanding, this only delegates to ApplicationData.exitApp(); the activity
		// argument is not used.
		ApplicationData.instance.exitApp();
	}

	/**
	 * 推送通知
	 * 
	 * @param notificationData
	 *            待推送的通知数据
	 */
	public static void showPushNotifications(Context context, PushInfoList notificationData) {
		// Posts one system notification for each usable push entry. A null list posts nothing.
		if (notificationData.getPushInfoList() != null) {
			for (int i = 0; i < notificationData.getPushInfoList().size(); i++) {
				PushInfo pushData = notificationData.getPushInfoList().get(i);
				// Entries with a null or empty push time are skipped, but their index still counts
				// toward the notification id below.
				if (pushData.getPushTime() == null || pushData.getPushTime().length() <= 0) {
					continue;
				}

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// 点击该通知后要跳转的Activity
				Intent intent = new Intent(context, LoadingActivity.class);
				// CLEAR_TOP applies only to this default LoadingActivity intent. Both replacement
				// intents built below start without it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();

				// A non-empty link replaces the default intent. While needLoading is set, the link
				// goes to LoadingActivity as data with the OPEN_BROWSER action; otherwise it opens
				// PopBrowserActivity directly with a url extra.
				String link = pushData.getPushUrl();
				if (link != null && link.length() > 0) {
					if (TDMainActivity.needLoading) {
						intent = new Intent(context, LoadingActivity.class);
						intent.setAction("com.tallatix.android.OPEN_BROWSER");
						intent.setData(Uri.parse(link));
					} else {
						intent = new Intent(context, PopBrowserActivity.class);
						Bundle b = new Bundle();
						b.putString("url", link);
						intent.putExtras(b);
					}
				}

				// Every intent carries an empty ServiceBundle extra, including the ones rebuilt
				// for links.
				intent.putExtra("ServiceBundle", bundle);
				// Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent
				// is reused, with its extras replaced by this intent's extras.
				PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// 消息提醒内容
				String content = pushData.getPushInfo();
				// 消息提醒标题
				String title = pushData.getPushTitle();

				// getNotification() is the older Notification.Builder call that returns the built
				// notification.
				Notification notif = new Notification.Builder(context).setTicker(
						context.getString(R.string.app_name)).setSmallIcon(R.drawable.bg_ic_small)
						.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(
								content).setContentIntent(pi).getNotification();
				// 声音
				notif.defaults = Notification.DEFAULT_SOUND;
				// 点击后自动取消该通知
				notif.flags = Notification.FLAG_AUTO_CANCEL;

				// Each entry gets its own id, so entries show side by side. If entry 0 is skipped
				// and entry 1 is posted, it uses 1001011. Id 1001010 is also the fixed id of the
				// book-update notification, so the two replace each other.
				nm.notify(1001010 + i, notif);
			}
		}
	}

	/**
	 * Maps a push target string to a screen. Each known action opens its screen directly unless
	 * needLoading is set; in that case LoadingActivity is started with the same action string
	 * instead.
	 */
	public static void openPushTarget(Context context, String targetActivity) {
		Intent intent;
		if ("com.tallatix.android.OPEN_CHECKIN".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, CheckInActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		} else if("com.tallatix.android.OPEN_CREDITS".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, CreditsActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		} else if("com.tallatix.android.OPEN_PROFILE".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				// The profile target depends on the cached user. A logged-in user gets the profile
				// screen; otherwise login opens with a marker extra that records the profile was
				// the intended destination.
				UserInfoModel user = (UserInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
				if (user != null && user.isLogin()) {
					intent = new Intent(context, UserProfileActivity.class);
				} else {
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("unlogin_open_profile", "unlogin_open_profile");
				}
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		} else if("com.tallatix.android.OPEN_RANK".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, RankActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		} else if("com.tallatix.android.OPEN_SPACE".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, UserSpaceActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		} else if("com.tallatix.android.OPEN_TASK".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, TaskActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		} else if("com.tallatix.android.OPEN_YUTANG".equals(targetActivity)) {
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, YuTangActivity.class);
				// The YuTang screen gets from=1 here and in handleOpenIntent, so both routes open
				// it the same way.
				intent.putExtra("from", 1);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(targetActivity);
			}
		}  else {
			// Any other string is treated as a URL. Without loading, it goes to PopBrowserActivity
			// as a url extra; with loading, it goes to LoadingActivity with the OPEN_POP action
			// and the string parsed as a URI.
			if (!TDMainActivity.needLoading) {
				intent = new Intent(context, PopBrowserActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
			}

			// A null or empty target still starts the browser or loading screen, just without a
			// URL.
			if (targetActivity != null && targetActivity.length() > 0) {
				if (!TDMainActivity.needLoading) {
					Bundle b = new Bundle();
					b.putString("url", targetActivity);
					intent.putExtras(b);
				} else {
					intent.setAction("com.tallatix.android.OPEN_POP");
					intent.setData(Uri.parse(targetActivity));
				}
			}
		}

		// The context may not be an Activity, and starting an activity from a non-Activity context
		// needs NEW_TASK. setFlags replaces any flags set earlier.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Dispatches an intent's action to the matching screen, using the same action strings that
	 * openPushTarget puts on LoadingActivity. Unknown actions do nothing.
	 */
	public static void handleOpenIntent(Activity activity, Intent intent) {
		String action = intent.getAction();
		if("com.tallatix.android.OPEN_CHECKIN".equals(action)) {
			activity.startActivity(new Intent(activity, CheckInActivity.class));
		} else if("com.tallatix.android.OPEN_CREDITS".equals(action)) {
			activity.startActivity(new Intent(activity, CreditsActivity.class));
		} else if("com.tallatix.android.OPEN_PROFILE".equals(action)) {

			// Same login check as in openPushTarget: cached logged-in user goes to the profile,
			// anyone else to login with the marker extra.
			UserInfoModel user = (UserInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
			Intent i;
			if (user != null && user.isLogin()) {
				i = new Intent(activity, UserProfileActivity.class);
			} else {
				i = new Intent(activity, LoginActivity.class);
				i.putExtra("unlogin_open_profile", "unlogin_open_profile");
			}
			activity.startActivity(i);
		} else if("com.tallatix.android.OPEN_RANK".equals(action)) {
			activity.startActivity(new Intent(activity, RankActivity.class));
		} else if("com.tallatix.android.OPEN_SPACE".equals(action)) {
			activity.startActivity(new Intent(activity, UserSpaceActivity.class));
		} else if("com.tallatix.android.OPEN_TASK".equals(action)) {
			activity.startActivity(new Intent(activity, TaskActivity.class));
		} else if("com.tallatix.android.OPEN_YUTANG".equals(action)) {
			Intent i = new Intent(activity, YuTangActivity.class);
			i.putExtra("from", 1);
			activity.startActivity(i);
		} else if(Intent.ACTION_VIEW.equals(action) && !TDMainActivity.needLoading) {
			File f;
			try {
				f = resolveFileFromUri(activity, intent.getData());
			} catch (Exception e) {
				// Any exception while resolving the URI, such as a content URI with no data row,
				// ends handling silently and opens nothing.
				return;
			}
			if (f != null && f.exists()) {
				// A book already open in the reader is closed before the new file is loaded.
				if (BookActivity.getInstance() != null) {
					BookActivity.getInstance().closeBook();
				}
				BookOpenRunnable fileOpenTask = new BookOpenRunnable(f, activity);
				// The file is opened on the shared cached thread pool, off the calling thread.
				ApplicationData.instance.cachedThreadPool.execute(fileOpenTask);
			}
		}
	}

	/**
	 * Turns a file or content URI into a File. Other schemes are logged and give null, which
	 * handleOpenIntent's null check then skips.
	 */
	private static File resolveFileFromUri(Activity activity, Uri uri) {
		File f = null;
		if ("file".equals(uri.getScheme())) {
			String filePath = null;
			try {
				filePath = URLDecoder.decode(uri.toString().replace("file://",""), "utf-8");
			} catch (UnsupportedEncodingException e1) {
			}
			// A failed or empty decode leaves f null instead of creating a File for an empty path.
			if (!TextUtils.isEmpty(filePath))
				f = new File(filePath);
		} else if ("content".equals(uri.getScheme())) {
			String data = null;
			String[] proj = { "_data" };
			// Content URIs are resolved through the _data column, and only the first row is read.
			Cursor actualimagecursor = activity.getContentResolver().query(uri, proj, null, null, null);
			if (actualimagecursor.moveToFirst()) {
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
				data = actualimagecursor.getString(actual_image_column_index);
			}
			actualimagecursor.close();

			try {
				// If the cursor had no row, data is still null here and decode throws; the
				// exception reaches handleOpenIntent's catch.
				data = URLDecoder.decode(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			f = new File(data);
		} else {
			ToolUtils.logWithDefaultTag("Uri Scheme:" + uri.getScheme());
		}
		return f;
	}



	/**
	 * 更新推送
	 * 
	 * @param context
	 *            上下文Context实例
	 * @param msg
	 *            UmengMessage
	 */
	public static void showBookUpdateNotification(Context context, UMessage msg) {
		// Posts one notification when a push lists books that have more chapters than the local
		// shelf copies. Every shelf book is loaded once for the comparison.
		BookShelfDao bookShelfDao = new BookShelfDao();
		List<BookInfo> localBooks = bookShelfDao.getAllBooks();

		// The message's custom payload is parsed as a JSON list of PushBookUpdateInfo.
		String customText = msg.custom;
		List<PushBookUpdateInfo> remoteUpdateBooks = new ArrayList<PushBookUpdateInfo>();
		Gson gson = new Gson();
		try {
			// The token subclass captures the generic List<PushBookUpdateInfo> type, which Gson
			// needs in order to build typed list elements.
			Type listType = new PushBookUpdateInfoListToken().getType();
			remoteUpdateBooks = (List<PushBookUpdateInfo>) NBSGsonInstrumentation.fromJson(gson, customText, listType);

		} catch (JsonSyntaxException e) {
			// Malformed JSON is reported to analytics together with the raw payload, and nothing
			// is posted.
			MobclickAgent.reportError(ApplicationData.instance, "ToolsLogic.showUmengPushCustomHandler()\n" + customText);
			return;
		}

		if (ToolUtils.isListEmpty(remoteUpdateBooks)) {
			return;
		}

		List<PushBookUpdateInfo> realUpdatedBooks = new ArrayList<PushBookUpdateInfo>();

		// A pushed book counts only if it is on the shelf and its remote chapter total is above
		// the local chapter number. A remote total of 130 against a local 128 is kept; 128 against
		// 128 is dropped.
		for (int i = 0; i < remoteUpdateBooks.size(); i++) {

			String bookID = remoteUpdateBooks.get(i).getBookId();
			int remoteChapterTotalSize = remoteUpdateBooks.get(i).getChapterTotalSize();
			for (int j = 0; j < localBooks.size(); j++) {
				if (bookID.equals(localBooks.get(j).getBookId())) {
					int localChapterTotalSize = localBooks.get(j).getChapterInfo().getChapterNum();
					if (remoteChapterTotalSize > localChapterTotalSize) {
						realUpdatedBooks.add(remoteUpdateBooks.get(i));
					}
				}
			}

		}
		if (realUpdatedBooks.size() > 0) {

			// Local timestamps must follow this pattern to be compared. One that fails to parse is
			// logged and leaves the current pick unchanged.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			PushBookUpdateInfo sortedUpdateBook = null;
			BookInfo localUpdateBook = null;
			// 排序所有更新的本地图书，显示最新更新的一本
			for (int i = 0; i < realUpdatedBooks.size(); i++) {
				PushBookUpdateInfo updateInfo = realUpdatedBooks.get(i);
				BookInfo bifo = bookShelfDao.findByBookId(updateInfo.getBookId());
				String timeStamp = bifo.getTimeStamp();

				if (localUpdateBook == null || sortedUpdateBook == null) {
					localUpdateBook = bifo;
					sortedUpdateBook = updateInfo;
					continue;
				}

				try {
					if (sdf.parse(timeStamp).getTime() > sdf.parse(localUpdateBook.getTimeStamp()).getTime()) {
						localUpdateBook = bifo;
						sortedUpdateBook = updateInfo;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// 点击该通知后要跳转的Activity
			Intent intent = new Intent(context, LoadingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder notify = new Notification.Builder(context).setSmallIcon(
					R.drawable.bg_ic_small).setTicker(context.getString(R.string.app_name))
					.setWhen(System.currentTimeMillis()).setContentIntent(pi);
			Notification notif;

			// The loop above sets sortedUpdateBook on its first pass, and realUpdatedBooks is
			// non-empty here.
			if (sortedUpdateBook != null) {
				// 消息提醒内容
				String content;
				// The title counts every qualifying book, but the content names only the newest
				// one. For example, three updated books give a title starting with 3, and the
				// content shows the chosen book's name and chapter.
				String title = realUpdatedBooks.size() + "本书有更新啦，快去看看吧~";
				content = "<<" + sortedUpdateBook.getBookName() + ">> "
						+ sortedUpdateBook.getChapterName();

				notif = notify.setContentTitle(title).setContentText(content).getNotification();
				// 声音
				notif.defaults = Notification.DEFAULT_SOUND;
				// 点击后自动取消该通知
				notif.flags = Notification.FLAG_AUTO_CANCEL;

				// A fixed id means each new update notification replaces the previous one instead
				// of stacking.
				nm.notify(1001010, notif);
			}
		}
	}

	/**
	 * Confirm and cancel both report back to the same callback object, through a positive and a
	 * negative listener.
	 */
	public static void showSwitchAccountDialog(Activity ctx, String message, CallBackInterface callbackInterface) {
		final MessageDialog dialog = new MessageDialog(ctx);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText(message);

		dialog.setConfirmButton("切换", new CallbackDialogClickListener(callbackInterface,
				dialog));

		dialog.setCancelButton("取消", new NegativeCallbackDialogListener(callbackInterface, dialog));
	}


	public static void showExitConfirmDialog(Activity ctx, String message, String cancelButtonMessage, String confirmButtonMessage, CallBackInterface callbackFrom){
		View exitView = View.inflate(ctx, R.layout.dialog_exit_layout, null);

		Button mCommitbutton = (Button) exitView.findViewById(R.id.button_confirm);
		Button mCancelbutton = (Button) exitView.findViewById(R.id.button_cancel);
		TextView mContent = (TextView) exitView.findViewById(R.id.content);
		// The three booleans passed to BottomDialog are the same in every bottom dialog in this
		// file.
		BottomDialog dialog = new BottomDialog(ctx, exitView, true, true, false);

		// The views are already inflated, so text set after show() still updates the visible
		// dialog.
		dialog.show();

		mContent.setText(message);
		mCommitbutton.setText(confirmButtonMessage);
		mCancelbutton.setText(cancelButtonMessage);

		// The dismiss listener takes no action, so dismissing by other means does not reach the
		// callback.
		dialog.setOnDismissListener(new EmptyDismissListener());

		mCommitbutton.setOnClickListener(new PositiveCallbackDialogListener(callbackFrom,
				dialog));
		// The cancel button's listener gets both the callback and the dialog.
		mCancelbutton.setOnClickListener(new ExitConfirmCancelClickListener(callbackFrom, dialog));
	}

	public static void showCodeCancelDialog(final Activity ctx){
		View cancelView = View.inflate(ctx, R.layout.dialog_codecancle_layout, null);

		final BottomDialog dialog = new BottomDialog(ctx, cancelView, true, true, false);

		dialog.show();
		// The back button only dismisses the dialog.
		cancelView.findViewById(R.id.dialog_codecancel_back_btn).
				setOnClickListener(new DismissDialogClickListener(dialog));
		TextView phoneCall = (TextView) cancelView.findViewById(R.id.tv_phone);
		// The dial listener receives the phone TextView itself, the activity and the dialog.
		phoneCall.setOnClickListener(new DialPhoneClickListener(phoneCall, ctx, dialog));
	}

	/**
	 * Null reward fields become 0 before the call, because showGrowthRewardDialog takes primitive
	 * ints. For example, a null reward amount with 20 points arrives as (0, 20, ...).
	 */
	public static void showGrowthGiftDialog(Activity context, RankGrowthResultInfo result, List<BookInfo> books, String folderName) {
		Integer tadou = result.getTadou();
		if (tadou == null) {
			tadou = 0;
		}
		Integer integral = result.getPoint();
		if (integral == null) {
			integral = 0;
		}
		Integer growth = result.getGrowthLevel();
		if (growth == null) {
			growth = 0;
		}
		showGrowthRewardDialog (context, books, folderName, tadou, integral, growth);
	}

	public static void showGrowthRewardDialog(Activity context, List<BookInfo> books, String folderName, int tadou, int integral, int growth){
		boolean hasBooks = !ToolUtils.isListEmpty(books);
		// When the reward is books only, the smaller book dialog is used. With no books and both
		// amounts 0, the full dialog below is still shown, with every optional row hidden.
		if (tadou == 0 && integral == 0 && hasBooks){
			AppDialogHelper.showGiftBookDialog(context, books, "恭喜您获得Lv." + growth + "级礼包", folderName);

		} else {
			final BaseDialog dialog = new BaseDialog(context, R.style.TANUNCStyle);
			View layout = View.inflate(context, R.layout.rank_fragment_growth_itemclick_dialog, null);

			TextView title = (TextView) layout.findViewById(R.id.rank_growth_gift_title);
			title.setText("恭喜您获得Lv." + growth + "级礼包");       //为标题赋值
			LinearLayout tadu = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_tadou);
			ImageView tadouBg = (ImageView) layout.findViewById(R.id.rank_growth_gift_tadou_iv);

			tadouBg.setImageResource(R.drawable.checkin_checkfull_gift);

			View area = layout.findViewById(R.id.rank_growth_gift_area);
			LinearLayout inte = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_integral);
			LinearLayout book = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_book_ll);
			View line = layout.findViewById(R.id.rank_growth_gift_divider);
			TextView tadouNum = (TextView) layout.findViewById(R.id.rank_growth_gift_tadouNum);
			TextView integralNum = (TextView) layout.findViewById(R.id.rank_growth_gift_integralNum);
			TextView bookName = (TextView) layout.findViewById(R.id.rank_growth_gift_book);
			Button goBookShelf = (Button) layout.findViewById(R.id.rank_growth_gift_goBookShelf);

			// All optional rows start hidden, and only the ones that have a value are shown.
			tadu.setVisibility(View.GONE);
			inte.setVisibility(View.GONE);
			area.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			book.setVisibility(View.GONE);

			if(tadou != 0){
				tadu.setVisibility(View.VISIBLE);
				// A refresh event goes out only when the reward amount is non-zero; points alone
				// do not post it.
				EventBus.getDefault().post("event_update_refresh_pensoncenter");
			}

			if(integral != 0){
				inte.setVisibility(View.VISIBLE);
			}

			if(integral != 0 && tadou != 0){
				// The area between the two rows is shown only when both of them are shown.
				area.setVisibility(View.VISIBLE);
			}

			if(hasBooks){
				line.setVisibility(View.VISIBLE);
				book.setVisibility(View.VISIBLE);
				// Books are imported into the folder as soon as the dialog is built, not when the
				// shelf button is pressed.
				BookShelfManager.getInstance().importBooksToFolder(books, folderName);
			}
			// Texts are set even for hidden rows, so a 0 written into a hidden row is never seen.
			tadouNum.setText(tadou + "塔券");
			integralNum.setText(integral + "积分");
			bookName.setText("神秘书包");

			layout.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(dialog));
			goBookShelf.setOnClickListener(new GradeBookshelfClickListener(dialog, context));

			// The animation is set on the window before show() so that it applies to the opening.
			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.setCustomView(layout);

			dialog.show();
			// Window size is changed after show(). Width is always 270dp. In this branch, having
			// books means a non-zero amount, so height is 324dp with books and 180dp without.
			android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = ToolUtils.dpToPx(270);
			if(hasBooks && (tadou != 0 || integral != 0)){
				p.height = ToolUtils.dpToPx(324);
			}else if(!hasBooks){
				p.height = ToolUtils.dpToPx(180);
			}
			dialog.getWindow().setAttributes(p);

		}
	}

	/**
	 * Book-only reward dialog. The books are imported into folderName immediately, and the window
	 * is set to a fixed 270 by 243 dp after show().
	 */
	public static void showGiftBookDialog(Activity context, List<BookInfo> books, String title, String folderName){
		final BaseDialog dialog = new BaseDialog(context, R.style.TANUNCStyle);
		View layout = View.inflate(context, R.layout.rank_fragment_growth_itemclick_book_dialog, null);
		TextView titleTv = (TextView) layout.findViewById(R.id.rank_growth_book_dialog_title);
		titleTv.setText(title);       //为标题赋值
		TextView bookName = (TextView) layout.findViewById(R.id.rank_growth_book_dialog_book);
		bookName.setText("神秘书包");
		BookShelfManager.getInstance().importBooksToFolder(books, folderName);
		Button goBookShelf = (Button) layout.findViewById(R.id.rank_growth_book_dialog_goBookShelf);


		layout.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(dialog));
		goBookShelf.setOnClickListener(new GradeBookshelfClickListener(dialog, context));

		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(layout);

		dialog.show();
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = ToolUtils.dpToPx(270);
		p.height = ToolUtils.dpToPx(243);
		dialog.getWindow().setAttributes(p);
	}



	public static void showGrowthGetFailedDialog(Activity ctx){
		View mContent = View.inflate(ctx, R.layout.rank_fragment_growth_gift_getfailed, null);
		// Failure notice in a bottom sheet; its close text only dismisses it.
		final BottomDialog mDialog = new BottomDialog(ctx, mContent,true, true, false);
		TextView mGetFailed = (TextView) mContent.findViewById(R.id.rank_fragment_growth_gift_getfailed_close);

		mGetFailed.setOnClickListener(new DismissDialogClickListener(mDialog));
		mDialog.show();
	}


	/**
	 * Fields of the exchange result are nullable here, and null means that reward is absent,
	 * unlike the zero checks in the growth dialog.
	 */
	public static void showExchangeSuccessDialog(Activity context, ExchangeGiftResult result){
		Integer tadou = result.getTadou();
		Integer taquan = result.getTaquan();
		Integer score = result.getScore();
		List<BookInfo> books = result.getBooks();
		String folderName = result.getName();

		// With all three amounts null and books present, the book-only dialog is used instead.
		if(tadou == null && score == null && taquan == null && books != null){
			AppDialogHelper.showGiftBookDialog(context, books, "礼包兑换成功", folderName);

		}else{

			final BaseDialog dialog = new BaseDialog(context, R.style.TANUNCStyle);
			View layout = View.inflate(context, R.layout.rank_fragment_growth_itemclick_dialog, null);

			TextView title = (TextView) layout.findViewById(R.id.rank_growth_gift_title);
			title.setText("礼包兑换成功");       //为标题赋值
			LinearLayout tadouLayout = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_tadou);
			LinearLayout taquanLayout = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_taquan);
			View area = layout.findViewById(R.id.rank_growth_gift_area);
			LinearLayout inte = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_integral);
			LinearLayout book = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_book_ll);
			TextView tadouNum = (TextView) layout.findViewById(R.id.rank_growth_gift_tadouNum);
			TextView taquanNum = (TextView) layout.findViewById(R.id.rank_growth_gift_taquanNum);
			TextView integralNum = (TextView) layout.findViewById(R.id.rank_growth_gift_integralNum);
			TextView bookName = (TextView) layout.findViewById(R.id.rank_growth_gift_book);
			Button goBookShelf = (Button) layout.findViewById(R.id.rank_growth_gift_goBookShelf);

			tadouLayout.setVisibility(View.GONE);
			taquanLayout.setVisibility(View.GONE);
			inte.setVisibility(View.GONE);
			area.setVisibility(View.GONE);
			book.setVisibility(View.GONE);

			if(tadou != null){
				tadouLayout.setVisibility(View.VISIBLE);
			}

			if (taquan != null){
				taquanLayout.setVisibility(View.VISIBLE);
			}

			if(tadou != null || taquan != null){
				// The refresh event is posted when either currency amount is present; a score
				// alone does not post it.
				EventBus.getDefault().post("event_update_refresh_pensoncenter");
			}

			if(score != null){
				// The area separator appears only when both the score row and the first currency
				// row are visible.
				if(tadou != null){
					area.setVisibility(View.VISIBLE);
				}
				inte.setVisibility(View.VISIBLE);
			}

			if(books != null){
				book.setVisibility(View.VISIBLE);
				BookShelfManager.getInstance().importBooksToFolder(books, folderName);
			}
			// A null amount would print as the text null here, but its row stays hidden, so it is
			// not seen.
			tadouNum.setText(tadou + "塔豆");
			taquanNum.setText(taquan + "塔券");
			integralNum.setText(score + "积分");
			bookName.setText("神秘书包");

			layout.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(dialog));
			goBookShelf.setOnClickListener(new GradeBookshelfClickListener(dialog, context));

			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.setCustomView(layout);

			dialog.show();
			android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = ToolUtils.dpToPx(270);
			// Height is 324dp when books come with any amount and 180dp without books. Books with
			// no amount are handled by the early branch, so that case does not reach here.
			if(books != null && (tadou != null || score != null || taquan != null)){
				p.height = ToolUtils.dpToPx(324);

			}else if(books == null){
				p.height = ToolUtils.dpToPx(180);
			}
			dialog.getWindow().setAttributes(p);
		}
	}

	/**
	 * 放弃任务提示对话框
	 *
	 * @param ctx 上下文
	 */
	public static void showGiveUpTaskDialog(Activity ctx, boolean fromProfileHelp) {

		// Posts an event before the dialog is built, so listeners react as soon as the dialog is
		// requested.
		EventBus.getDefault().post("event_upanddown_cancleauto");
		EventTracker.trackEvent("task_give_up_dialog");

		// One mutable flag shared by the dialog and the help-button listener, so a change made by
		// one is seen by the other. It starts as true.
		final AtomicBoolean isBtnTagGiveup = new AtomicBoolean(true);

		BaseDialog giveupDialog = new GiveUpExitDialog(ctx, R.style.TANUNCStyle,isBtnTagGiveup, ctx, fromProfileHelp);
		View layout = View.inflate(ctx, R.layout.dialog_close_order, null);
		ImageView close = (ImageView)layout.findViewById(R.id.novice_gift_cancel);
		View goToTask = layout.findViewById(R.id.btn_goto_task);

		// The close icon only cancels the dialog. The help button gets the shared flag, the dialog
		// and the activity.
		close.setOnClickListener(new CancelClickListener(giveupDialog));
		goToTask.setOnClickListener(new GiveUpDialogHelpClickListener(isBtnTagGiveup, giveupDialog, ctx));
		giveupDialog.setCustomView(layout);
		giveupDialog.show();

	}

	/**
	 * Same bottom layout as the exit confirm dialog, but confirm goes to the charge listener and
	 * cancel only dismisses.
	 */
	public static void showChargeConfirmDialog(final Activity ctx, String message, String cancelButtonMessage, String confirmButtonMessage){
		View exitView = View.inflate(ctx, R.layout.dialog_exit_layout, null);

		Button mCommitbutton = (Button) exitView.findViewById(R.id.button_confirm);
		Button mCancelbutton = (Button) exitView.findViewById(R.id.button_cancel);
		TextView mContent = (TextView) exitView.findViewById(R.id.content);
		final BottomDialog dialog = new BottomDialog(ctx, exitView, true, true, false);

		dialog.show();

		mContent.setText(message);
		mCommitbutton.setText(confirmButtonMessage);
		mCancelbutton.setText(cancelButtonMessage);

		mCommitbutton.setOnClickListener(new ChargeConfirmClickListener(dialog, ctx));
		mCancelbutton.setOnClickListener(new DismissDialogClickListener(dialog));

	}

	/**
	 * Passes its own step string and title to the shared task-progress dialog.
	 */
	public static void showRechargeDialog(Activity ctx) {

		String rateStep = "3";
		String title = "任意充值";

		showOverFirstRechargeDialog(ctx, rateStep, title);
	}

	/**
	 * Records an analytics event, then opens the same dialog as showRechargeDialog with a
	 * different step string and title.
	 */
	public static void showReading30MinDialog(Activity ctx) {
		EventTracker.trackEvent("reader_Reading30M_dialog");
		String rateStep = "6";
		String title = "阅读30分钟";
		showOverFirstRechargeDialog(ctx, rateStep, title);
	}

	/**
	 * The book flag treats both null and an empty list as no books.
	 */
	public static void showCheckinGiftDialog(Activity context, int taquan, int score, int growthvalue, List<BookInfo> books, String folderName) {
		boolean hasBooks = books != null && books.size() != 0;
		final BaseDialog dialog = new BaseDialog(context, R.style.TANUNCStyle);
		View layout = View.inflate(context, R.layout.checkin_checkfull_gift_coupons_dialog, null);

		TextView title = (TextView) layout.findViewById(R.id.rank_growth_gift_title);
		title.setText("恭喜您获得奖励礼包");       //为标题赋值
		LinearLayout llTopGift = (LinearLayout) layout.findViewById(R.id.ll_topgift);
		// The top row is addressed by child position: child 0 is the taquan row and child 2 is the
		// growth row. Within each row, child 1 is the number text, so the layout must keep this
		// order for the casts to hold.
		if (taquan == 0){
			llTopGift.getChildAt(0).setVisibility(View.GONE);
		}else{
			llTopGift.getChildAt(0).setVisibility(View.VISIBLE);
			TextView taquanNum = (TextView) ((LinearLayout)llTopGift.getChildAt(0)).getChildAt(1);
			taquanNum.setText(taquan + "塔券");
			EventBus.getDefault().post("event_update_refresh_pensoncenter");
		}

		if(growthvalue == 0){
			llTopGift.getChildAt(2).setVisibility(View.GONE);
		}else{
			llTopGift.getChildAt(2).setVisibility(View.VISIBLE);
			TextView growthValueNum = (TextView) ((LinearLayout)llTopGift.getChildAt(2)).getChildAt(1);
			growthValueNum.setText(growthvalue + "成长值");
		}

		LinearLayout llBookShelf = (LinearLayout) layout.findViewById(R.id.rank_growth_gift_book_ll);
		View viewDivider = layout.findViewById(R.id.rank_growth_gift_divider);
		TextView bookName = (TextView) layout.findViewById(R.id.rank_growth_gift_book);
		viewDivider.setVisibility(View.GONE);
		llBookShelf.setVisibility(View.GONE);

		// Posted on every call. When taquan is non-zero, the same event was already posted above,
		// so it goes out twice.
		EventBus.getDefault().post("event_update_refresh_pensoncenter");
		if(hasBooks){
			// The divider sits between the amounts and the book row, so it is hidden when no
			// amount is non-zero.
			if(taquan == 0 && score == 0 && growthvalue == 0){
				viewDivider.setVisibility(View.GONE);
			}else{
				viewDivider.setVisibility(View.VISIBLE);
			}
			llBookShelf.setVisibility(View.VISIBLE);
			BookShelfManager.getInstance().importBooksToFolder(books, folderName);
		}
		bookName.setText("神秘书包");

		layout.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(dialog));

		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(layout);

		dialog.show();
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = ToolUtils.dpToPx(270);
		// 290dp with books plus any amount, 180dp without books. Books with every amount at 0 keep
		// the window's default height.
		if(hasBooks && (taquan != 0 || score != 0 || growthvalue != 0)){
			p.height = ToolUtils.dpToPx(290);
		}else if(!hasBooks){
			p.height = ToolUtils.dpToPx(180);
		}
		dialog.getWindow().setAttributes(p);

	}


	/**
	 * Task-progress dialog shared by the recharge and 30-minute reading entries.
	 */
	private static void showOverFirstRechargeDialog(final Activity ctx, final String rateStep, String title){
		final View view = View.inflate(ctx, R.layout.dialog_over_first_rechange, null);
		final BaseDialog dialog = new BaseDialog(ctx, R.style.TANUNCStyle);
		// The dialog's view is set before the lookups below; all of them read from this inflated
		// view.
		dialog.setCustomView(view);

		TextView titleV = (TextView) view.findViewById(R.id.over_task_title);
		titleV.setText(title);

		final TextView content = (TextView) view.findViewById(R.id.tv_content);
		TextView msg = (TextView) view.findViewById(R.id.tv_message);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
		Button get = (Button) view.findViewById(R.id.bt_get);
		View rlget = view.findViewById(R.id.rl_get);
		View fail = view.findViewById(R.id.tv_getfaile);

		view.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(dialog));

		// The get button's listener receives the step string, the content, message, progress and
		// fail views, the dialog and the title, so it can update this dialog in place.
		get.setOnClickListener(new TaskRewardClickListener(
				rateStep, content, progressBar, rlget, fail, msg,
				dialog, ctx, title));

		dialog.show();
	}

	public static void showTaskRewardDialog(Activity ctx, int taquan, int score, int growthvalue, String taskName){
        // No dialog is shown when the three values add up to 0, for example (0, 0, 0).
        if(taquan + score + growthvalue == 0){
            return;
        }

	    View Layout = View.inflate(ctx, R.layout.dialog_get_reward, null);

        final BaseDialog dialog = new BaseDialog(ctx, R.style.TANUNCStyle);

	    View taquanView = Layout.findViewById(R.id.task_growth_gift_tadou);
	    View scoreView = Layout.findViewById(R.id.task_growth_gift_integral);
        View growthValueView = Layout.findViewById(R.id.ll_task_growup);

	    TextView titleView = (TextView)Layout.findViewById(R.id.rank_growth_gift_title);

	    TextView tvTaquan = (TextView)Layout.findViewById(R.id.task_growth_gift_tadouNum);
	    TextView tvScore = (TextView)Layout.findViewById(R.id.task_growth_gift_integralNum);
        TextView tvGrowthValue = (TextView)Layout.findViewById(R.id.tv_task_growup);

	    titleView.setText(taskName);
        // Only positive values make a row visible. No row is hidden in code, so each row's
        // starting visibility comes from the layout.
        if(taquan > 0){
            taquanView.setVisibility(View.VISIBLE);
            tvTaquan.setText(taquan + "塔券");
        }
        if(score > 0){
            scoreView.setVisibility(View.VISIBLE);
            tvScore.setText(score + "积分");
        }
        if(growthvalue > 0){
            growthValueView.setVisibility(View.VISIBLE);
            tvGrowthValue.setText(growthvalue + "成长值");
        }
	    Layout.findViewById(R.id.cancel).setOnClickListener(
				new DismissDialogClickListener(dialog));

		dialog.setCustomView(Layout);
		dialog.show();
	}

	/**
	 *
	 * 充值提示弹窗
     */
	public static void showBottomDialog(Activity ctx, String title, String rightButtonText, String leftButtonText, String url){

		View exitView = View.inflate(ctx, R.layout.dialog_bottom_layout, null);
		// split() takes a regular expression, but these plain letters match themselves. For
		// example, abctadudef gives abc and def.
		String[] split = title.split("tadu");

		Button mCommitbutton = (Button) exitView.findViewById(R.id.dialog_bottom_certain_btn);
		Button mCancelbutton = (Button) exitView.findViewById(R.id.dialog_bottom_cancel_btn);
		TextView mContent = (TextView) exitView.findViewById(R.id.dialog_exit_layout_tv);
		// The content text gets a fixed color parsed from a hex string.
		mContent.setTextColor(Color.parseColor("#ff6a66"));
		TextView mTitle = (TextView) exitView.findViewById(R.id.dialog_exit_layout_cotent_txt);
		BottomDialog dialog = new BottomDialog(ctx, exitView, true, true, false);

		dialog.show();
		// The analytics event fires after the dialog is shown, on every call.
		EventTracker.trackEvent("Signin-buqian_ChargeDialog");
		// With the marker, the first part becomes the content and the second part becomes a
		// visible second line prefixed with two full-width spaces. Without the marker, the whole
		// title goes in the content.
		if (split.length >= 2) {
			mContent.setText(split[0]);
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText("　　" + split[1]);
		} else {
			mContent.setText(title);
		}

		// The left text goes on the commit button and the right text on the cancel button.
		mCommitbutton.setText(leftButtonText);
		mCancelbutton.setText(rightButtonText);


		// Commit goes to the recharge listener, and cancel goes to a listener that dismisses the
		// dialog.
		mCommitbutton.setOnClickListener(new RechargeDialogClickListener(ctx, dialog));
		mCancelbutton.setOnClickListener(new SigninDialogDismissListener(dialog));

	}

	/**
	 * Three binding choices, each with its own listener that gets the task activity and the
	 * dialog, plus a close control.
	 */
	public static void showThirdPartyLoginDialog(final TaskActivity context) {
		View layout = View.inflate(context, R.layout.dialog_third_login, null);
		final BaseDialog dialog = new BaseDialog(context, R.style.TANUNCStyle);
		layout.findViewById(R.id.tv_wx).setOnClickListener(new TaskBindWechatClickListener(
				context, dialog));
		layout.findViewById(R.id.tv_qq).setOnClickListener(new TaskBindQqClickListener(context, dialog));
		layout.findViewById(R.id.tv_xl).setOnClickListener(new TaskBindWeiboClickListener(
				context, dialog));

		layout.findViewById(R.id.close).setOnClickListener(new CloseDialogClickListener(
				dialog));
		dialog.setCustomView(layout);
		dialog.show();
	}



	/**
	 * Going by the calls: loginAccount uses shareToQQ, bindAccount uses shareToSina, and
	 * loginAccountWithCallback uses shareToWeixin, each with a matching callback holding the
	 * activity and the type string.
	 */
	public static void loginAccount(Activity activity, String type) {
		ApplicationData.instance.getSettingsHelper().shareToQQ(activity, new QqLoginCallback(
				activity, type), type);
	}

	public static void bindAccount(Activity activity, String type) {
		ApplicationData.instance.getSettingsHelper().shareToSina(activity, new WeiboLoginCallback(
				activity, type), type);
	}

	public static void loginAccountWithCallback(Activity activity, String type) {
		ApplicationData.instance.getSettingsHelper().shareToWeixin(activity,  new WechatLoginCallback(activity,
				type), type);
	}

	/**
	 * Despite its name, this starts a third-party login through AccountTasks. It passes the
	 * ShareHelper static fields and forwards wchatBind both to the callback and as the last
	 * argument.
	 */
	static void fetchBookData(final String type, final Activity activity,
			final String wchatBind) {


		AccountTasks tasks = new AccountTasks();
		tasks.loginWithThirdParty(activity, type, ShareHelper.shareTitle, ShareHelper.shareUrl,
				ShareHelper.shareImageUrl, ShareHelper.shareLink, false, new SimpleLoginCallback(
						activity, wchatBind), wchatBind);
	}

	static void handleLoginSuccess(Activity activity, String from) {


		// TextUtils.equals handles null, so a null from shows the login message instead of
		// throwing.
		boolean isBind = TextUtils.equals(from, "bind");
		if (isBind) {
			ToolUtils.showToast("绑定成功", true);
		} else {
			ToolUtils.showToast("登录成功", true);
		}

		// Only the task and login-tip screens ask for the task data to be refreshed.
		if (activity instanceof TaskActivity || activity instanceof LoginTipActivity) {
			EventBus.getDefault().post("event_refresh_task_data");
		}
		// 刷新用户信息
		try {
			// Both refresh events go out inside a try that catches NullPointerException, so a
			// failure there does not stop the steps below.
			EventBus.getDefault().post("event_td_main_refresh");
			EventBus.getDefault().post("event_reset_user_info_data");

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// The user manager is marked as changed on every success.
		ApplicationData.instance.getUserManager().setUserChanged(true);
		// Login screens close themselves after success; other callers stay open.
		if (activity instanceof LoginActivity || activity instanceof LoginTipActivity) {
			activity.finish();
		}
	}

	/**
	 * Links the push registration to a user name. The old alias is removed only when a different
	 * non-empty one was saved earlier.
	 */
	public static void bindPushAlias(String userName) {

		final PushAgent mPushAgent = PushAgent.getInstance(ApplicationData.instance);
		String deviceToken = mPushAgent.getRegistrationId();  // 获取device_token
		// Aliases are added only when both the user name and the device registration id are
		// non-empty.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(deviceToken)) {
			String lastAliaName = PreferenceUtils.getAppFlagStringOrEmpty("lastaliasname");
			if (!TextUtils.isEmpty(lastAliaName) && !lastAliaName.equals(userName)) {
				String alias = lastAliaName;
				mPushAgent.removeAlias(alias, "TADU_TDACCOUNT", new EmptyUTrackCallback());
			}

			// The callback is given the new user name.
			mPushAgent.addAlias(userName, "TADU_TDACCOUNT", new SaveAliasCallback(
					userName));
		}

		// The second push SDK's alias is set on every call, outside the check above, even when
		// userName is empty.
		JPushInterface.setAlias(ApplicationData.instance,1, userName);
	}

	/**
	 * One dialog shared across calls. It is created with the first caller's activity and reused
	 * afterwards.
	 */
	static BaseDialog newUserDialog = null;  // 新用户免费弹窗

	/**
	 * 新用户免费弹窗
	 */
	public static void showNewUserFreeDialog(final BaseActivity context,final int productDays) {
		// The application flag lets the dialog show only once: it is checked here and set after
		// show() below. A null context also returns early.
		if (ApplicationData.instance.isFlagSet() || context == null) {
			return;
		}

		EventTracker.trackEvent("NewUserFreeReading_popup");
		// Only the first call creates the dialog; later calls reuse it with a freshly inflated
		// view.
		if (newUserDialog == null) {
			newUserDialog = new BaseDialog(context);
		}
		// Non-cancelable, so the back key and outside taps do not close it; only the buttons do.
		newUserDialog.setCancelable(false);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_newuserprelogin,null);
		ImageButton close = (ImageButton) view.findViewById(R.id.newuserprelogin_close_ib);
		Button giveup = (Button) view.findViewById(R.id.newuserprelogin_giveup_btn);
		RelativeLayout qq = (RelativeLayout) view.findViewById(R.id.newuserprelogin_qq_rl);
		RelativeLayout wechat = (RelativeLayout) view.findViewById(R.id.newuserprelogin_wechat_rl);
		RelativeLayout sina = (RelativeLayout) view.findViewById(R.id.newuserprelogin_sina_rl);
		RelativeLayout phone = (RelativeLayout) view.findViewById(R.id.newuserprelogin_phone_rl);

		TextView freeTVInfo = (TextView) view.findViewById(R.id.newuserprelogin_text_tv);
		// The number of free days is shown before the fixed day-free suffix.
		freeTVInfo.setText(productDays + "天免费");

		close.setOnClickListener(new FreeReadingCloseClickListener());
		giveup.setOnClickListener(new FreeReadingPaidClickListener());
		qq.setOnClickListener(new FreeReadingQqClickListener(context));
		wechat.setOnClickListener(new FreeReadingWechatClickListener(context));
		sina.setOnClickListener(new FreeReadingWeiboClickListener(context));
		phone.setOnClickListener(new FreeReadingPhoneClickListener(context));
		// Set on every call, so cancel() from dismissNewUserDialog reaches this listener.
		newUserDialog.setOnCancelListener(new NewUserDialogCancelListener());

		newUserDialog.setCustomView(view);
		newUserDialog.show();
		ApplicationData.instance.setFlag(true);
	}

	/**
	 * 判断新用户免费弹窗是否在显示
	 */
	public static boolean isNewUserDialogShowing() {
		// False when the dialog was never created.
		return newUserDialog != null && newUserDialog.isShowing();
	}

	/**
	 * 关闭新用户免费弹窗
	 */
	public static void dismissNewUserDialog() {
		if (newUserDialog != null) {
			// cancel() rather than dismiss(), so the cancel listener set in showNewUserFreeDialog
			// runs.
			newUserDialog.cancel();
		}
	}

	public static void showBorrowCardDialog(final BaseActivity context, String result){

		try {
			Gson gson = new Gson();
			// The JSON string is parsed into the dialog model. Any exception, including bad JSON,
			// is swallowed, and nothing is shown.
			BorrowCardBuyBottomDialog dialog = NBSGsonInstrumentation.fromJson(gson, result, BorrowCardBuyBottomDialog.class);

			// Shown only with a positive price and day count, and not when all three payment flags
			// are positive. Flags 1, 1, 0 show it; 1, 1, 1 do not.
			if(dialog != null && dialog.getNormalMoney() > 0 && dialog.getNormalDays() > 0
					&& !(dialog.getIsShowAliPay() > 0 && dialog.getIsShowQQPay() > 0 && dialog.getIsShowWechat() > 0)){
				new BorrowCardBuyDialog(context,dialog).show();
			}
		}catch (Exception e){

		}
	}
	/**
	 * 中间弹窗，只显示内容
	 *
	 *
	 */

	public static void showCenterDialog(BaseActivity context, String title, String content, String direct) {
		// Null context returns without building anything.
		if(context==null){
			return;
		}
		BaseDialog centerDialog = new BaseDialog(context);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_center_layout,null);

		TextView mTitleTV = (TextView) view.findViewById(R.id.dialog_center_title_tv);
		TextView mContentTV = (TextView) view.findViewById(R.id.dialog_center_content_txt);
		TextView mDirectTV = (TextView) view.findViewById(R.id.dialog_center_ok_tv);

		mTitleTV.setText(title);
		mContentTV.setText(content);
		mDirectTV.setText(direct);

		// The single direct button closes the dialog through CancelClickListener.
		mDirectTV.setOnClickListener(new CancelClickListener(centerDialog));

		centerDialog.setCustomView(view);
		centerDialog.show();

	}

	/**
	 * Confirm routes the user through the login listener with the dialog and activity, and cancel
	 * has its own close listener.
	 */
	public static void showCommentBindDialog(Activity context){
		final MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText("应监管部门要求，发表评论需要先进行实名认证，请绑定手机号码后再进行交流互动。");
		dialog.setConfirmButton("立即绑定", new UserLoginRouteClickListener(dialog, context));
		dialog.setCancelButton("取消", new CommentBindCancelClickListener(dialog));
	}

	/**
	 * Confirm leads to the task screen through a listener holding the dialog and activity, and
	 * cancel only dismisses.
	 */
	public static void showLevelNotEnoughDialog(Activity context){
		final MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText("您的等级未达到4级，暂时无法发表评论，快去做任务升级吧。");
		dialog.setConfirmButton("去升级", new TaskActivityClickListener(dialog, context));
		dialog.setCancelButton("取消", new DialogDismissListener(dialog));
	}
}
