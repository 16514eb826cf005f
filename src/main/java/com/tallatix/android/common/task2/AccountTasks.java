/*
 * Starts the app's account, bookshelf, reading, payment and push operations. Each public method
 * builds a task, passing this object as owner together with the shared ApiService loader, and
 * starts it. The tasks call back into the package-private helpers here (saveLoginInfo,
 * refreshAfterLogin, checkLoginOrThrow) from inside their runInBackground work. Because every task
 * reaches the same loader, cancel() and isCanceled() apply to all requests issued through one
 * instance. The static isBookAdded flag is shared across instances, and only AddBookshelfTask
 * reads and writes it.
 */
package com.tallatix.android.common.task2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.LogBuffer;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.ChapterErrorApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.model.json.UploadBookUpdateInfo;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;
import com.tallatix.fenshu.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class AccountTasks {
    /**
     * Shared by every task this instance starts. Tasks receive it in their constructor and also
     * reach it as owner.loader, so a cancel on it covers all of them.
     */
    ApiService loader = new ApiService();
    /**
     * Static, so it is shared by all instances. AddBookshelfTask sets it on a first add, then
     * skips one toast and clears it on the next non-first add.
     */
    static boolean isBookAdded = false;

    /**
     * Delegates to the shared loader, so it reaches requests of every task started from this
     * instance, not just the most recent one.
     */
    public void cancel() {
        loader.cancel();
    }

    public boolean isCanceled() {
        return loader.isCanceled();
    }

    /**
     * act is passed twice: once as the dialog host and once as the activity LoginTask uses to open
     * the profile screen after a successful login. callback receives the RegisterLoginInfo
     * whatever its status.
     */
    public void login(Activity act, final String user, final String pass,
                      final String loginType, final ResultCallback callback) {
        new LoginTask(this, act, loader, "登录中，请稍候...", true, true, false, user, pass, loginType, act, callback).execute();
    }

    public void checkLogin(final Activity act, final ResultCallback callback) {
        // Unlike the other starters this uses executeSync instead of execute. checkLoginOrThrow
        // calls it with a null activity and callback.
        new GuestLoginTask(this, act, callback).executeSync();
    }

    public void logout(final Activity act, final ResultCallback callback) {
        new ReloginTask(this, act, callback).execute();
    }

    /**
     * Tasks call this when a response comes back with status 152, before retrying their request
     * once. If the user manager reports no login, it throws a ResponseException with status -99,
     * so the retry never happens and the task fails. Otherwise it runs checkLogin with no activity
     * or callback.
     */
    public void checkLoginOrThrow() throws Exception {
        if (ApplicationData.instance.getUserManager().isNotLoggedIn()) {
            ResponseInfo info = new ResponseInfo();
            info.setStatus(-99);
            throw new ResponseException(info);
        } else {
            checkLogin(null, null);
        }
    }


    public void changePassword(Activity act, String oldPass, String user, String newPass) {
        // The progress dialog is shown, and the false in the cancelable position means it cannot
        // be cancelled. act is passed again as the task's own activity.
        new ResetPasswordTask(this, act, loader,"修改密码中，请稍候...",true,false,false,user, newPass, act).execute();
    }

    /**
     * Differs from saveLoginInfo in two ways: the logged-in value comes from autoRegister instead
     * of always being true, and it also sets isShowRegisterInfo.
     */
    public void saveLoginResult(RegisterLoginInfo rli, boolean autoRegister) {
        CacheFileUtil.saveTabs(rli.getTabInfoList());
        ApplicationData.instance.getUserManager().setLoggedIn(autoRegister);
        ApplicationData.instance.getUserManager().saveUserInfo(rli.getUserInfo());//存用户数据
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        PreferenceUtils.setAppFlag("versionName", ToolUtils.getPlatformVersionString());
        PreferenceUtils.setAppFlagBoolean("isShowRegisterInfo", true);
        PreferenceUtils.setAppFlagBoolean("isRegister", true);
        // Kept after saveUserInfo. Moving it earlier would run the cookie update before the new
        // user info is stored.
        TDWebView.updateCookies();
    }

    /**
     * LoginTask calls this after a status-100 login. It always marks the user logged in, and it
     * stores the tabs and user info before the event, the version flag and the cookie update.
     */
    void saveLoginInfo(RegisterLoginInfo rli) {
        CacheFileUtil.saveTabs(rli.getTabInfoList());
        ApplicationData.instance.getUserManager().setLoggedIn(true);
        ApplicationData.instance.getUserManager().saveUserInfo(rli.getUserInfo());//存用户数据
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        PreferenceUtils.setAppFlag("versionName", ToolUtils.getPlatformVersionString());

        TDWebView.updateCookies();
        PreferenceUtils.setAppFlagBoolean("isRegister", true);
    }

    /**
     * LoginTask calls this right after saveLoginInfo. It reloads the bookshelf for the new account
     * and passes act to Server.cancelNotifications.
     */
    final void refreshAfterLogin(final Activity act) {
        BookShelfManager.getInstance().reload();
        Server.cancelNotifications(act);
    }

    /**
     * Does nothing when the buffered log is null or empty. Otherwise it writes the log to a
     * logCache file under ROOT_DIR, uploads through the loader, records the upload time, and only
     * then calls LogBuffer.uploadLog. An exception in any step is printed and swallowed. A failed
     * upload therefore leaves the time unrecorded and skips uploadLog.
     */
    final void uploadClientLog() {
        try {
            final String log = LogBuffer.INSTANCE.readLog();
            if (log != null && !"".equals(log)) {
                CacheFileUtil.writeBytesToFile(log.getBytes(), PathConstants.ROOT_DIR, "logCache", true, false);
                loader.uploadClientLog(LogBuffer.INSTANCE.getLogCachePath());
                PreferenceUtils.setAppFlagLong(
                        "uploadClientLogTime", ToolUtils.getNowMillis()
                );
                LogBuffer.INSTANCE.uploadLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new LogUploadThread on every call and hands first through unchanged. Repeated calls
     * run several threads.
     */
    public void startPushRegister(boolean first) {
        new LogUploadThread(this, first).start();
    }

    public void startBackgroundSync() {
        // Starts a new LoadingLogoThread on every call. Nothing here tracks or joins it.
        new LoadingLogoThread(this).start();
    }

    /**
     * Below API 11 the task runs through plain execute. From API 11 on it runs through
     * executeOnExecutor on the application's cached thread pool instead of the default executor.
     * Both paths go through the instrumentation wrapper and pass no parameters. The NewApi
     * suppression covers executeOnExecutor, which the version check guards.
     */
    @SuppressLint("NewApi")
    public void pullPushInfo(final Context context) {
        AsyncTask<String, Integer, PushInfoList> task = new PushInfoTask(this, context);
        if (Build.VERSION.SDK_INT < 11) {
            NBSAsyncTaskInstrumentation.execute(task, new String[0]);
        } else {
            NBSAsyncTaskInstrumentation.executeOnExecutor(task, ApplicationData.instance.cachedThreadPool, new String[0]);
        }
    }

    public void checkVersionUpdate(Activity act, boolean auto) {
        checkVersionUpdateWithCallback(act, auto, null);
    }

    public void checkVersionUpdateWithCallback(Activity act, boolean auto, CallBackInterface callback) {
        // A dialog shows only when there is an activity and the check is manual. act null gives
        // false; act set with auto true gives false; act set with auto false gives true.
        boolean showDialog;
        if (act == null) {
            showDialog = false;
        } else {
            showDialog = !auto;
        }
        // auto and callback go on to UpdateCheckTask. act is passed both as the dialog host and as
        // the task's own activity, and may be null.
        new UpdateCheckTask(this, act, loader, ToolUtils.getString(R.string.bgservice_check_version_update), showDialog, true, false, auto, callback, act).execute();

    }

    public void checkUpdateCount(Activity act, final CallBackInterface callback) {
        // No message or dialog settings are passed here, only the activity and the callback.
        new UpdateFetchTask(this, act, callback).execute();
    }

    public void fetchCoverPageUrl(Activity act, String bid, ResultCallback callback) {
        // CoverPageTask writes the fetched URL to the shelf database before callback sees it. A
        // non-100 status writes null.
        new CoverPageTask(this, act, loader, "正在获取封面页地址...", true, true, false, bid, callback).execute();
    }

    public void addToBookshelf(final Activity act, String bid, boolean first, final CallBackInterface callback) {
        // first is used twice. As showDialog, it means only a first add shows progress. As
        // isFirst, it controls which toast AddBookshelfTask shows.
        new AddBookshelfTask(this, act, loader, ToolUtils.getString(R.string.book_add_bookshelf), first, true, false, bid, first, act, callback).execute();
    }

    public void fetchBookInfo(final Activity act, final String bookId) {
        // Runs with no message and no dialog. The task calls the same addFavorite endpoint as
        // AddBookshelfTask, with the same single retry on status 152.
        new FetchBookInfoTask(this, act, loader, "", false, true, false, bookId).execute();
    }

    public void checkBookUpdates(final Activity act, CallBackInterface updateCountCallback, CallBackInterface promotionsCallback) {
        // updateCountCallback fires only when at least one shelf book has new chapters.
        // promotionsCallback fires only when the server returned promotions.
        new BookUpdateCheckTask(this, act, updateCountCallback, promotionsCallback).execute();
    }

    public void fetchChapterDirectory(final Activity act, boolean top, final String bookId, boolean noUpdate,
                                      final ResultCallback callback) {
        // act must be non-null, because its string resource is read here. top is passed in the
        // showDialog position.
        new BookDirectoryTask(this, act, loader, act.getString(R.string.menu_book_directory_getting), top, true, false, bookId, noUpdate, callback).execute();
    }

    public void submitComment(final Activity act, final String bid, final String cmt, final CallBackInterface callback) {
        // act must be non-null for the resource lookup. The comment is sent with a cancelable
        // progress dialog, and act is passed again at the end.
        new BookCommentTask(this, act, loader, act.getString(R.string.menu_book_comment_ing2), true, true, false, bid, cmt, act, callback).execute();
    }

    public void submitReply(final Activity act, final String bid, final String cmtId, final String cmt, final CallBackInterface callback) {
        // Same as submitComment, with cmtId passed as well to identify the comment being replied
        // to.
        new BookCommentChildTask(this, act, loader, act.getString(R.string.menu_book_comment_ing2), true, true, false, bid, cmtId, cmt, act, callback).execute();
    }

    /** The alarm service (service.Server) runs it too: there is then no screen to tie it to. */
    public void syncBookshelf(final Context context) {
        // Any context that is not an Activity becomes null, so the task has no screen. The message
        // is empty and the dialog is off.
        new SpeakerSyncTask(this, context instanceof Activity ? (Activity) context : null, loader, "", false, false, false).execute();
    }

    public void loadReadingData(final BookActivity act, BookInfo ai, ChapterInfo bookType, boolean needUpdate, final boolean direction, boolean eject, boolean firstScreen) {
        // act must be non-null for the resource lookup. needUpdate is passed twice, and act is
        // passed again after the book and chapter arguments.
        new ChapterLoadTask(this, act, loader, act.getString(R.string.book_activity_readding), true, true, needUpdate, ai, bookType, eject, direction, needUpdate, act, firstScreen).execute();
    }

    /**
     * Enqueues a ChapterErrorApi.reportChapterError call with the book id, chapter id, phone
     * number and network label. Because enqueue is asynchronous, this method returns before the
     * request completes. The outcome goes only to NoOpRetrofitCallback.
     */
    void uploadReadingRecord(final String bId, final String cId) {
        final String phone = ToolUtils.getPhoneNumberApp();
        // Only TYPE_WIFI gives "wifi". Mobile data or any other type is reported as "other".
        final String netInfo = ToolUtils.getNetworkInfo().getType() == (ConnectivityManager.TYPE_WIFI) ? "wifi" : "other";
        new LoginPromptHelper().buildRequest(null).create(ChapterErrorApi.class)
                .reportChapterError(bId, cId, phone, netInfo).enqueue(new NoOpRetrofitCallback(this));
    }

    public void loadBookChapter(final BookActivity act, final BookInfo book, final ChapterInfo chapter, CallBackInterface callback) {
        // Returns without starting a task or showing anything when the activity is null or already
        // finishing.
        if (act == null || act.isFinishing())
            return;
        new ChapterCacheTask(this, act, loader, act.getString(R.string.book_activity_readding), false, false, false, book, chapter, callback).execute();
    }

    public void loadChapterContent(final BookActivity act, BookInfo book, ChapterInfo chapter, Handler handler, CallBackInterface callback) {
        // Unlike loadBookChapter there is no finishing check here, and act must be non-null for
        // the resource lookup. handler and callback are both forwarded to ChapterCanReadTask.
        new ChapterCanReadTask(this, act, loader, act.getString(R.string.book_activity_readding), false, false, false, handler, callback, book, chapter).execute();
    }

    public void fetchDataWithSecondary(Activity act, final String src, final String cId, final boolean freeUse, final boolean isReader, boolean b, final CallBackInterface callback) {
        // src, cId and freeUse identify what SubscribeTask fetches, and b is passed last. The
        // dialog is shown and cancelable.
        new SubscribeTask(this, act, loader, "获取数据中...", true, true, isReader, src, cId, freeUse, callback, b).execute();
    }

    public void fetchData(Activity act, String bookId, final boolean isReader, boolean b, final CallBackInterface callback) {
        // The same progress text as fetchDataWithSecondary, but it is keyed only by bookId.
        new SubscribeQueryTask(this, act, loader, "获取数据中...", true, true, isReader, bookId, callback, b).execute();
    }

    public void fetchDataWithHandler(Activity act, final String bookId, final Handler handler) {
        // Results go to handler rather than a callback. act is also passed after bookId.
        new CoverDownloadTask(this, act, loader, "获取数据中...", true, true, false, bookId, act, handler).execute();
    }

    public void recharge(Activity act, final String orderVip, final String month, final String branchInfo,
                         final String branchName, final CallBackInterface callBack) {
        // Delegates with isAnnualBookTicket set to false.
        rechargeWithFlag(act, orderVip, month, branchInfo, branchName, callBack, false);
    }

    public void rechargeWithFlag(Activity act, final String orderVip, final String month, final String branchInfo,
                                 final String branchName, final CallBackInterface callBack, final boolean isAnnualBookTicket) {
        // act is passed as the dialog host and again as the final argument to WeChatPayTask.
        new WeChatPayTask(this, act, loader, ToolUtils.getString(R.string.recharge_loading), true, true, false, orderVip, month, callBack, isAnnualBookTicket, branchInfo, branchName, act).execute();
    }

    /**
     * flag is true only when act is a WXEntryActivity, and it is passed twice to
     * RegisterLoginTask. type "bind" selects the binding text. Any other value, including null,
     * selects the login text, since "bind".equals(null) is false.
     */
    public void loginWithThirdParty(final Activity act, String openid, String verifyCode, String barCodeId, String accessToken, String extra, boolean dialog, CallBackInterface cbi, String type) {
        boolean flag;
        if (act instanceof WXEntryActivity) {
            flag = true;
        } else {
            flag = false;
        }
        String message;
        if ("bind".equals(type)) {
            message = "绑定中，请稍候...";
        } else {
            message = "登录中，请稍候...";
        }
        new RegisterLoginTask(this, act, loader, message, true, true, flag, verifyCode, barCodeId, openid, accessToken, extra, dialog, type, act, flag, cbi).execute();
    }

    public void sendMessage(CallBackInterface callBackInterface, Activity mContext, String platform, String phone, String code) {
        // Delegates with isChinese set to false.
        sendMessageWithFlag(callBackInterface, mContext, platform, phone, code, false);
    }

    public void sendMessageWithFlag(CallBackInterface callBackInterface, Activity mContext,
                                    String platform, String phone, String code, boolean isChinese) {
        // Sends without a dialog: both flags after the message are false.
        new CaptchaTask(this, mContext, loader, "发送中...", false, false, false, platform, phone, code, isChinese, callBackInterface).execute();
    }

    public void sendRequest(CallBackInterface callBackInterface, Activity mContext, String progressMessage, String platform,
                            String phone, String code, String interfaceName) {
        // Both the progress text and interfaceName come from the caller. The dialog is shown and
        // cancelable.
        new CheckCaptchaTask(this, mContext, loader, progressMessage, true, true, false, platform, phone, code, interfaceName, callBackInterface).execute();
    }

    public void verifyCode(CallBackInterface callBackInterface, Activity mContext, String phone) {
        // Only the phone number goes to PhoneRegisteredTask, with a cancelable progress dialog.
        new PhoneRegisteredTask(this, mContext, loader, "验证中...", true, true, false, phone, callBackInterface).execute();
    }

    public void setSettings(CallBackInterface callBackInterface, Activity mContext, String key, String value, String sync) {
        // Forwards key, value and sync to ThirdPartyLoginTask as they stand, with mContext also
        // passed as its activity.
        new ThirdPartyLoginTask(this, mContext, loader, "正在设置...", true, true, false, key, value, sync, mContext, callBackInterface).execute();
    }

    public void sendJsonRequest(CallBackInterface callBackInterface, BaseBeen bfb, Activity context, String progressMessage,
                                boolean cancelable, boolean isProgressDialog, boolean hasData, boolean hasError) {
        // This method's hasError argument lands in the isLoginGlobal position of
        // sendJsonRequestWithFlag, and isShowError is fixed at false.
        sendJsonRequestWithFlag(callBackInterface, bfb, context, progressMessage, cancelable, isProgressDialog, hasData, hasError, false);
    }

    public void sendJsonRequestWithFlag(CallBackInterface callBackInterface, BaseBeen bfb, Activity context, String progressMessage,
                                        boolean cancelable, boolean isProgressDialog, boolean hasData, boolean isLoginGlobal, boolean isShowError) {
        // Forwards all flags to JsonRequestTask in the order they arrive, with bfb as the request
        // bean.
        new JsonRequestTask(this, context, loader, progressMessage, cancelable, isProgressDialog, hasData, isLoginGlobal, bfb, isShowError, callBackInterface).execute();
    }

    public void uploadFile(CallBackInterface callBackInterface, FileUploadBean fub, Activity context,
                           String progressMessage, boolean cancelable, boolean isProgressDialog,
                           boolean hasError) {
        // hasError is placed in the same position other starters use for ignoreError. fub carries
        // the upload.
        new FileUploadTask(this, context, loader, progressMessage, cancelable, isProgressDialog, hasError, fub, callBackInterface).execute();
    }

    /**
     * Reads eight push switches, each with its own default, and turns each into 1 or 0 in an
     * UploadBookUpdateInfo. For example, with the master switch on, shelf updates on and the 8-10
     * slot off, bookUpdateFlag is 1 and sendAt8 is 0.
     */
    public void uploadPushSettings(Activity context) {
        boolean isPushOnKey = PreferenceUtils.getAppFlagBoolean(
                "isPushOnKey", PreferenceUtils.pushOnDefault
        );
        boolean isPushActivityOnKey = PreferenceUtils.getAppFlagBoolean(
                "isPushActivityOnKey", PreferenceUtils.activityPushDefault
        );
        boolean isPushBookShelfUpdateOnKey = PreferenceUtils.getAppFlagBoolean(
                "isPushBookShelfUpdateOnKey", PreferenceUtils.bookShelfUpdatePushDefault
        );
        boolean isPushBookShelfUpdateOnKey_8_10 = PreferenceUtils.getAppFlagBoolean(
                "isPushBookShelfUpdateOnKey_8_10", PreferenceUtils.bookShelfUpdate8To10Default
        );
        boolean isPushBookShelfUpdateOnKey_12_14 = PreferenceUtils.getAppFlagBoolean(
                "isPushBookShelfUpdateOnKey_12_14", PreferenceUtils.bookShelfUpdate12To14Default
        );
        boolean isPushBookShelfUpdateOnKey_18_20 = PreferenceUtils.getAppFlagBoolean(
                "isPushBookShelfUpdateOnKey_18_20", PreferenceUtils.bookShelfUpdate18To20Default
        );
        boolean isPushCheckInOnKey = PreferenceUtils.getAppFlagBoolean(
                "isPushCheckInOnKey", PreferenceUtils.checkInPushDefault
        );
        boolean isPushTaQuanDueOnKey = PreferenceUtils.getAppFlagBoolean(
                "isPushTaQuanDueOnKey", PreferenceUtils.taQuanPushDefault
        );
        UploadBookUpdateInfo params = new UploadBookUpdateInfo();
        if (isPushOnKey) {
            if (isPushBookShelfUpdateOnKey) {
                params.setBookUpdateFlag(1);
            } else {
                params.setBookUpdateFlag(0);
            }
            if (isPushBookShelfUpdateOnKey_8_10) {
                params.setSendAt8(1);
            } else {
                params.setSendAt8(0);
            }
            if (isPushBookShelfUpdateOnKey_12_14) {
                params.setSendAt12(1);
            } else {
                params.setSendAt12(0);
            }
            if (isPushBookShelfUpdateOnKey_18_20) {
                params.setSendAt18(1);
            } else {
                params.setSendAt18(0);
            }
            if (isPushActivityOnKey) {
                params.setActivityFlag(1);
            } else {
                params.setActivityFlag(0);
            }
            if (isPushCheckInOnKey) {
                params.setAttendanceFlag(1);
            } else {
                params.setAttendanceFlag(0);
            }
            if (isPushTaQuanDueOnKey) {
                params.setTaquanExpireFlag(1);
            } else {
                params.setTaquanExpireFlag(0);
            }

        } else {
            params.setBookUpdateFlag(0);
            params.setActivityFlag(0);
            params.setAttendanceFlag(0);
            params.setTaquanExpireFlag(0);
        }
        // Sent with no progress text, no dialog, not cancelable, no data and not login-global. The
        // final true is the isShowError flag. UploadBookUpdateCallback receives the response.
        sendJsonRequestWithFlag(new UploadBookUpdateCallback(this), params, context, null, false, false, false, false, true);
    }

}
