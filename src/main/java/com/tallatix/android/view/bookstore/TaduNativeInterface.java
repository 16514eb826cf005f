/*
 * Bridges script in a web page to the host app. Each @JavascriptInterface method can be called
 * from page script, and each one opens a screen with Intent extras, shows a toast or dialog,
 * changes the bookshelf through BookShelfManager, posts string events on the default EventBus, or
 * does nothing. All of them act on the single BaseActivity given to the constructor. Script calls
 * arrive on a background thread, so calls that build dialogs or popups pass the work to
 * runOnUiThread, while calls that only start an activity or show a toast make the call directly.
 * Overloads with fewer arguments forward to a fuller one with default values.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.Bookbag;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.listPage.ShareBookListActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract, so a subclass supplies behaviour for the empty hooks and can override any call; the
 * constructor only stores the host screen.
 */
@NBSInstrumented
public abstract class TaduNativeInterface {
	/**
	 * The screens that pages open through this bridge's other calls and the app's tadu: links;
	 * openActivity opens no other.
	 */
	static final List<String> PAGE_SCREENS = Arrays.asList(BatchDownloadActivity.class.getName(),
			BookInfoActivity.class.getName(), BoundPhoneActivity.class.getName(), CategoryActivity.class.getName(),
			CategoryBookListActivity.class.getName(), ChangePasswordActivity.class.getName(),
			CreditsActivity.class.getName(), LoginActivity.class.getName(), MyDirMarkActivity.class.getName(),
			RankingListActivity.class.getName(), RechargeMainActivity.class.getName(),
			SearchBookActiviy.class.getName(), ShareBookListActivity.class.getName(), TaskActivity.class.getName(),
			WholeBookBuyActivity.class.getName(), YuTangActivity.class.getName());

	/**
	 * Host for every Intent, dialog and runOnUiThread call below; only a few methods check it for
	 * null, and the rest use it directly.
	 */
	BaseActivity activity;
	
	public TaduNativeInterface(BaseActivity act) {
		activity = act;
	}

	/**
	 * Empty hook that does nothing unless a subclass overrides it, as do the other empty methods
	 * below.
	 */
	@JavascriptInterface
	public void changeTitle(final String brieftip) {
	
	}

	@JavascriptInterface
	public void lockTouchEvent() {

	}
	
	public void releaseTouchEvent() {

	}

	@JavascriptInterface
	public void showNetworkAnomaly() {

	}
	
	@JavascriptInterface
	public void showLogin() {

	}

	@JavascriptInterface
	public void doSendMessage(String number, String content, int index) {
		
	}
	
	@JavascriptInterface
	public String getPhoneNumber(){
		// Gives the page null unless a subclass overrides it.
		return null;
	}

	@JavascriptInterface
	public void listenForSms(String code, String number, String key){

	}

	@JavascriptInterface
	public void isVerifyPage() {

	}

	@JavascriptInterface
	public void unicomRdoRecharge(String params) {
	}

	/**
	 * 订阅章节
	 */
	@JavascriptInterface
	public void subscribeChapter(final String bookId, final String chapterIds) {
		// Forwards with position -1, which is below 1, so this form always shows the success
		// toast.
		subscribeChapter(bookId, chapterIds, -1);
	}
	
	@JavascriptInterface
	public void subscribeChapter(final String bookId, final String chapterIds,final int position) {
		// The reader is told only when a BookActivity instance exists, and the call runs on that
		// activity's UI thread rather than on the bridge's own host.
		if (BookActivity.getInstance() != null) {
			BookActivity.getInstance().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					BookActivity.getInstance().onChapterSubscribed(bookId, chapterIds);
				}
			});
		}
		// The toast does not depend on whether a reader is open; for example, position 0 or -1
		// shows it and position 1 or more suppresses it.
		if (position < 1) {
			ToolUtils.showToast("章节订购成功", true);
		}
	}

	@JavascriptInterface
	public void callPhoneNumber(String number){

	}
	
	@JavascriptInterface
	public void showCodeCanotReceive(){

	}
	
	@JavascriptInterface
	public void showRewardComment(int score,String bookId ,String bookName){
		
	}
	
	@JavascriptInterface
	public void showRewardRecharge(String chapterId){
		
	}
	
	@JavascriptInterface
	public void showBatchDownload(String bookId){
		// The event is tracked before the screen opens, and the bookId string is passed unchanged
		// as the "bookId" extra.
		EventTracker.trackEvent("bookdetail_BatchDownload");
		Intent intent = new Intent(activity,
				BatchDownloadActivity.class);
		intent.putExtra("bookId", bookId);
		activity.startActivity(intent);
	}
	
	@JavascriptInterface
	public void showToast(String msg) {
		ToolUtils.showToast(msg, true);
	}
	
	@JavascriptInterface
	public String getSms(String code, String number, String key){
		return null;
	}
	
	@JavascriptInterface
	public void showFirstRechangeDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppDialogHelper.showRechargeDialog(activity);
			}
		});
	}
	
	@JavascriptInterface
	public void showImportBooks(String jsonStr) {
		// Builds one book and its current chapter from the page's JSON and adds it to the shelf. A
		// missing required key or a wrong type throws JSONException, which skips addBook and shows
		// the failure toast instead.
		BookInfo bookInfo = new BookInfo();
		ChapterInfo chapterInfo = new ChapterInfo();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonStr);
			// bookId is read as an int and stored as text, so 123 becomes "123"; a non-numeric id
			// fails the whole import.
			bookInfo.setBookId(jsonObject.getInt("bookId") + "");
			bookInfo.setBookName(jsonObject.getString("bookName"));
			bookInfo.setBookAuthor(jsonObject.getString("bookAuthor"));
			bookInfo.setBookTotalSize(jsonObject.getInt("bookTotalSize"));
			bookInfo.setBookCoverPageUrl(ToolUtils.withServerAddress(jsonObject.getString("bookDetailUrl")));
			bookInfo.setBookCoverPicUrl(ToolUtils.withServerAddress(jsonObject
					.getString("bookCoverUrl")));
			bookInfo.setSerial(jsonObject.getBoolean("serial"));
			bookInfo.setClassify(jsonObject.getString("categoryName"));
			bookInfo.setChapterTotalSize(jsonObject.getInt("chapterTotalSize"));
			// isBorrowed and canBorrow are optional: a missing or non-integer value falls back to
			// 0 instead of failing the import.
			try {
			bookInfo.setIsBorrowed(jsonObject.getInt("isBorrowed"));
			} catch(Exception e) {
				bookInfo.setIsBorrowed(0);
			}
			try {
				bookInfo.setCanBorrow(jsonObject.getInt("canBorrow"));
			} catch(Exception e) {
				bookInfo.setCanBorrow(0);
			}
			
			// 章节信息
			chapterInfo.setBookID(jsonObject.getInt("bookId") + "");
			chapterInfo.setChapterName(jsonObject.getString("chapterName"));
			chapterInfo.setChapterId(jsonObject.getString("chapterId"));
			chapterInfo.setSize(jsonObject.getInt("size"));
			chapterInfo.setBookOffset(jsonObject.getInt("bookOffset"));
			chapterInfo.setChapterNum(jsonObject.getInt("chapterNum"));
			// The chapter is attached before addBook, so the new shelf entry carries its starting
			// chapter and offset.
			bookInfo.setChapterInfo(chapterInfo);
			BookShelfManager.getInstance().addBook(bookInfo);
			ToolUtils.showToastRes(R.string.bookshelf_import_succes, false);

		} catch (JSONException e) {
			ToolUtils.showToastRes(R.string.bookshelf_import_failure, false);
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void showRiskDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cached user info takes priority; only when no cache loads does it fall back to
				// the isLoginState preference, which defaults to false. In both cases the warning
				// appears only for a logged-out user.
				UserInfoModel model = (UserInfoModel) FileUtil
						.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag",UserInfoModel.class);
				if(model != null) {
					if(!model.isLogin()){
						AppDialogHelper.showNotLoggedInWarning(activity);
					}
				} else {
					boolean isLoginState = PreferenceUtils.getAppFlagBoolean(
							"isLoginState", false);
					if(!isLoginState) {
						AppDialogHelper.showNotLoggedInWarning(activity);
					}
				}
			}
		});
	}
	
	/**
	 * 分享书籍
	 */
	@JavascriptInterface
	public void doShareBook(String title, String url, String webPage,String coverUrl,String description){
		// Defaults are shareType 0 and type -1, and the next overload adds jump 0.
		doShareBook(title, url, webPage, coverUrl, description,0, -1);
	}
	
	/**
	 * 分享功能，需要指定分享类型
	 */
	@JavascriptInterface
	public void doShareBook(String title, String url, String webPage,String coverUrl, String description, int shareType){
		doShareBook(title, url, webPage, coverUrl, description,shareType, -1);
	}
	
	@JavascriptInterface
	public void doShareBook(String title, String url, String webPage,String coverUrl, String description, int shareType, int type) {
		doShareBook(title, url, webPage, coverUrl, description, shareType, type, 0);
	}
	/**
	 * 分享功能，需要指定类型
	 */
	@JavascriptInterface
	public void doShareBook(final String title, final String url, final String webPage, final String coverUrl, final String description, final int shareType, final int type, final int jump) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The popup is built on the UI thread and anchored to the bottom of the host's
				// decor view with no offset.
				SharePopupWindow ssPop = new SharePopupWindow(activity, title, url, webPage,coverUrl, description,shareType,type,jump);
				ssPop.showAtLocation(activity.getWindow().getDecorView(),Gravity.BOTTOM,0, 0);
			}
		});
	}
	
	@JavascriptInterface
	public void addBookBag(String dataStr) {
		try {
			// Logs the raw JSON before parsing so that a failed bag can be inspected.
			ToolUtils.log("json", "" + dataStr);
			Gson gson = new Gson();
			Bookbag bookbag = NBSGsonInstrumentation.fromJson(gson, dataStr, Bookbag.class);
			// Any exception from parsing or from the import is printed and swallowed, so the page
			// gets no result either way.
			BookShelfManager.getInstance().importBooksToFolder(bookbag.getBooks(), bookbag.getName());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@JavascriptInterface
	public int verifyBookInBookrack(final String bookId) {
		int position = -1;
		try {
			position = BookShelfManager.getInstance().findBookPosition(bookId);
		} catch (Exception e) {
		}
		// Reduces the shelf index to a flag: any found position, including 0, returns 1, while not
		// found or an exception returns -1.
		return position == -1 ? -1 : 1;
	}

	@JavascriptInterface
	public void doCopy(String text) {
		ToolUtils.copyText(text);
	}
	
	@JavascriptInterface
	public void showBackDialog(String text) {
		
	}
	
	@JavascriptInterface
	public void cancelBackDialog() {
		
	}
	
	
	/**
	 * 打开搜索页
	 */
	@JavascriptInterface
	public void openAndSearch(String key) {
		// A null or empty key opens nothing.
		if (activity != null && !TextUtils.isEmpty(key)) {
			Intent intent = new Intent(activity, SearchBookActiviy.class);
			intent.putExtra("search.tag", key);
			activity.startActivity(intent);
		}
	}
	
	
	@JavascriptInterface
	public void openAndSearch(String key,String from) {
		if (activity != null && !TextUtils.isEmpty(key)) {
			Intent intent = new Intent(activity, SearchBookActiviy.class);
			intent.putExtra("search.tag", key);
			intent.putExtra("search.from", from);
			activity.startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public void openActivity(String key) {
		try {
			// Starts a screen by class name only when that name is in PAGE_SCREENS; other names
			// are ignored, and a failure to start is printed and swallowed.
			if (activity != null && PAGE_SCREENS.contains(key)) {
				Intent intent = new Intent();
				intent.setClassName(activity, key);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void openActivity(String key,String activity_behavior) {
		try {
			if (activity != null && PAGE_SCREENS.contains(key)) {
				Intent intent = new Intent();
				// The behaviour string goes to the target screen unchanged, and a null value is
				// also passed on.
				intent.putExtra("activity_behavior", activity_behavior);
				intent.setClassName(activity, key);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 新用户优惠券查看提示框
	 * @return 显示提示框时返回1，否则返回-1
	 */
	@JavascriptInterface
	public int showNewUserPrivilegeDialog(final int type){
		int result = -1;
		// Returns 1 once the dialog is queued on the UI thread, before it is actually shown; if
		// the application flag is already set, no dialog appears and -1 is returned.
		if(!ApplicationData.instance.isFlagSet()){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppDialogHelper.showNewUserFreeDialog(activity, type);
				}
			});
			result = 1;
		}
		return result;
	}
	
	@JavascriptInterface
	public void returnBook(final String bookId,int count){
		// The count is only printed; the removal uses the bookId alone.
		ToolUtils.printValue(count);
		BookShelfManager.getInstance().deleteBookById(bookId);
	}
	
	@JavascriptInterface
	public void borrowBook(String bookId, String callback) {

        // The result comes back through BorrowBookCallback, which holds this bridge, the bookId
        // and the name of the page's callback.
        BookShelfManager.getInstance().borrowBookById(activity, bookId, new BorrowBookCallback(this, bookId, callback));
    }
	
	@JavascriptInterface
	public void changeBorrowedCount(int count) {
		ToolUtils.printValue(count);
		BookShelfManager.getInstance().notifyShelfChanged();
		
	}
	
	@JavascriptInterface
	public void changeIsCanBorrowBookUser(int canBorrowBookUser) {
		UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
		// User info is saved only when the value changes, but the shelf is notified in every case.
		if(canBorrowBookUser != userInfo.getIsCanBorrowBookUser()) {
			userInfo.setIsCanBorrowBookUser(canBorrowBookUser);
			ApplicationData.instance.getUserManager().saveUserInfo(userInfo);
		}
		BookShelfManager.getInstance().notifyShelfChanged();
	}
	
	@JavascriptInterface
	public void updateBorrowEndTime(long endtime) {
		ToolUtils.printValue(endtime);
	}
	
	@JavascriptInterface
	public void showBorrowCardBuyBottomDialog(final String price) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppDialogHelper.showBorrowCardDialog(activity, price);
			}
		});
	}
	
	/**
	 * 居中提示框
	 * @param content 正文内容
	 */
	@JavascriptInterface
	public void showCenterTipDialog(final String content){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the body text comes from the page; the title and button text come from
				// string resources.
				AppDialogHelper.showCenterDialog(activity,ToolUtils
						.getString(R.string.center_tip_dialog_title), content,ToolUtils.getString(R.string.center_tip_dialog_oktext));
			}
		});
	}
	
	/**
	 * 借阅更多书籍
	 */
	@JavascriptInterface
	public void showBorrowMoreDialog(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The button labels are fixed, and the listener receives this bridge so it can act
				// once the user chooses.
				AppDialogHelper.showExitConfirmDialog(activity, message, "以后再说", "去归还", new BorrowMoreDialogListener(TaduNativeInterface.this));
			}
		});
	}
	
	/**
	 * 打开书籍详情页
	 */
	@JavascriptInterface
	public void openBookInfoPage(String bookId,String dadian) {
		if (activity != null) {
			Intent intent = new Intent(activity,BookInfoActivity.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("dadian", dadian);
			activity.startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public void openBookInfoPage(String bookId) {
		// Passes an empty dadian so the detail screen always receives that extra.
		openBookInfoPage(bookId, "");
	}
	
	@JavascriptInterface
	public void openRechargeMain() {
		activity.startActivity(new Intent(activity,RechargeMainActivity.class));
	}
	
	@JavascriptInterface
	public void rechargeFinishH5() {
		// Posts two plain string events in this order; subscribers match on the exact text.
		EventBus.getDefault().post("event_recharge_finish_h5");
		EventBus.getDefault().post("event_update_refresh_pensoncenter");
	}
	/**
	 * 打开整本购买页
	 */
	@JavascriptInterface
	public void openWholeBookBuyActivity(String bookId) {
		Intent intent = new Intent(activity, WholeBookBuyActivity.class);
		intent.putExtra("wholebookbuy_id", bookId);
		activity.startActivity(intent);
	}
	
	@JavascriptInterface
	public void refreshBookStore() {
		// Clears the new-user guide flag before the refresh event is posted, so the refreshed
		// store does not show the guide again.
		PreferenceUtils.setAppFlagBoolean("is_show_new_user_browser_guide", false);
		EventBus.getDefault().post("event_td_main_refresh");
	}
	
	@JavascriptInterface
	public void finishLikePage(){
		// Closes the host screen that holds this bridge, not just the web page.
		activity.finish();
	}
	
	
}
