/*
 * Routes in-app links of the form "tadu:<action>/<args>" to the app's own screens, reader, shelf,
 * comment, login, SMS, payment and download actions. handleUrl first drops a link that was called
 * again too recently, then finds the slash positions once and checks the link against each known
 * action prefix in turn; the first prefix that matches wins. Payment and SMS links are passed to
 * private helpers, which split the argument tail into slash-separated slots and then call
 * AccountTasks, SMSSender, ToolUtils or a confirm dialog. Results go back to the caller through
 * the CallBackInterface it passed in, often as a success or fail URL.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.download2.DownloadServiceManager;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.RechargeMainActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.CategoryActivity;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.android.view.bookstore.RankingListActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.listPage.ShareBookListActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.control.PageController;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;

/**
 * 协议请求处理类
 * 
 * 分发请求到项目内业务
 */
public class UrlSchemeHandler {

	static Handler handler = new PayResultHandler();

	
	/**
	 * Returns true when the link was taken as a known action, and false when no prefix matched, a
	 * branch chose to leave result unset, or any exception was thrown while parsing or
	 * dispatching. Callers that must act only on links that were not handled should rely on this
	 * value.
	 */
	public static boolean handleUrl(final BaseActivity context, String url,
			final CallBackInterface calBack) {
		
		//上一次使用这个参数时短期内再次使用直接拦截
		if(ApplicationData.instance.isRecentlyCalled(url)){
			// A repeat within the short window counts as handled, so the caller does nothing
			// further with it and no second screen or payment starts.
			return true;
		}
		
		try {
			boolean result = false;
			// Both indices are found once and shared by every branch. For "tadu:bookinfo/123/x"
			// the first slash is at 13 and the second at 17, so substring(14, 17) gives "123";
			// with no slash at all both stay -1.
			int splitIndex = url.indexOf("/");// 第一个斜杠处
			int splitIndex1 = url.indexOf("/", splitIndex + 1);// 第二个斜杠处
			Bundle bundle = new Bundle();
			// tadu:myshelf
			if (url.startsWith("tadu:myshelf")) {
				// Nothing is started here: the shelf action is only posted as an event on the
				// default EventBus, and its subscribers must react to it.
				EventBus.getDefault().post(new EventMessage(65537, 0));
				result = true;
			}
			// tadu:bookinfo/bookID
			else if (url.startsWith("tadu:bookinfo")) {
				Intent intent = new Intent(context, BookInfoActivity.class);
				// The book id is everything between the first and second slash, or everything
				// after the first slash if there is no second one. With no slash, the detail
				// screen opens without a "bookId" extra.
				if (splitIndex != -1) {
					if (splitIndex1 != -1)
						intent.putExtra("bookId",
								url.substring(splitIndex + 1, splitIndex1));
					else
						intent.putExtra("bookId", url.substring(splitIndex + 1));
				}
				context.startActivity(intent);
				result = true;
			}
			// tadu:readbook/bookID
			else if (url.startsWith("tadu:readbook")) {
				EventTracker.trackEvent("bookdetail_StartRead");
				if (splitIndex != -1) {
					String readBookId = url.substring(splitIndex + 1);

					// When the reader itself sent this link, it is closed before a new reader
					// opens. The exitReader flags depend on whether the requested id equals the
					// open book and, if not, whether the open book is on the shelf.
					if (context instanceof BookActivity) {
						PageController operator = ((BookActivity) context).getPageController();
						if (operator != null
								&& operator.getBookInfo() != null) {
							if (readBookId.equals(operator.getBookInfo()
									.getBookId())) {
								((BookActivity) context).exitReader(false,
										false, false, false, "");
							} else if (!((BookActivity) context)
									.isInBookShelf()) {
								((BookActivity) context).exitReader(
										true, true, true, false, "");
							} else {
								((BookActivity) context).exitReader(
										true, false, true, false, "");
							}

						}
					}

					// A book found on the shelf reopens at its saved chapter number, chapter id,
					// offset and total size. A book not on the shelf opens at chapter 0 with an
					// empty chapter id and size -1.
					BookInfo bookInfo = new BookShelfDao()
							.findByBookId(readBookId);
					if (bookInfo != null) {
						AppDialogHelper.openBookReader(
								context, bookInfo.getBookId(), bookInfo
										.getChapterInfo().getChapterNum(),
								bookInfo.getChapterInfo().getChapterId(),
								bookInfo.getChapterInfo().getChapterOffset(),
								bookInfo.getChapterTotalSize(), false);
					} else {
						AppDialogHelper.openBookReader(
								context, readBookId, 0, "", 0, -1, false);
					}

				} else {
					ToolUtils.showToast(
							"解析失败！", true);
				}

				result = true;
			}
			// tadu:readchapter/bookId/chapterNum/chapterId
			else if (url.startsWith("tadu:readchapter")) {
				String bookId = "";
				int chapterNum = 0;
				String chapterId = "";
				// Needs three slashes. For "tadu:readchapter/100/5/abc" the slashes are at 16, 20
				// and 22, giving bookId "100", chapterNum 5 and chapterId "abc". A missing third
				// slash or a number that is not an integer throws, and the outer catch returns
				// false.
				if (splitIndex != -1 && splitIndex1 != -1) {
					bookId = url.substring(splitIndex + 1, splitIndex1);
					int splitIndex2 = url.indexOf("/", splitIndex1 + 1);// 第三个斜杠处
					chapterNum = Integer.valueOf(url.substring(
							splitIndex1 + 1, splitIndex2));
					chapterId = url.substring(splitIndex2 + 1);

					AppDialogHelper.openBookReader(context,
							bookId, chapterNum, chapterId, 0, -1, false);
				} else {
					ToolUtils.showToast(
							"解析失败！", true);
				}

				result = true;
			}
			// tadu:readhistory
			else if (url.startsWith("tadu:readhistory")) {
				BookInfo bookInfo = new BookShelfDao().findLatestReadBook();
				if (bookInfo != null) {
					AppDialogHelper.openBookReader(context,
							bookInfo.getBookId(), bookInfo.getChapterInfo()
									.getChapterNum(), bookInfo
									.getChapterInfo().getChapterId(), bookInfo
									.getChapterInfo().getChapterOffset(),
							bookInfo.getChapterTotalSize(), false);

				} else {
					ToolUtils.showToast(context
							.getString(R.string.no_history), false);
				}

				result = true;
			}
			// tadu:addfavorites/bookID
			else if (url.startsWith("tadu:addfavorites")) {
				EventTracker.trackEvent("bookdetail_AddShelf");
				if (splitIndex != -1) {
					String bookId = url.substring(splitIndex + 1);
					ToolUtils.addToBookshelf(
							context, bookId, calBack);
				} else {
					ToolUtils.showToast(
							"解析失败！", true);
				}

				result = true;
			}
			// 订阅章节
			// tadu:subscribeChapter/bookId/name/auto/isContinueBuy
			else if (url.startsWith("tadu:subscribeChapter")) { // 单章购买
				
				// Buying a single chapter is only done while the reader exists. Otherwise the
				// callback gets "close_popBrower", and result stays false for this link.
				if (  BookActivity.getInstance() == null) {
					calBack.callBack(new String("close_popBrower"));					
				}
				else{ 
					String bookId = "";
					String name = "";
					boolean auto = false;
					boolean isContinueBuy = false;
					// Needs four slashes in all, for example
					// "tadu:subscribeChapter/9/name/true/false". Boolean.valueOf gives true only
					// for "true" in any case, so any other text means false.
					if (splitIndex == -1 || -1 == splitIndex1) {
						ToolUtils.showToast(
								"解析失败！", true);
					} else{
					int splitIndex2 = url.indexOf("/", splitIndex1 + 1);
					int splitIndex3 = url.indexOf("/", splitIndex2 + 1);
					bookId = url.substring(splitIndex + 1, splitIndex1);
					name = url.substring(splitIndex1 + 1, splitIndex2);
					auto = Boolean.valueOf(
							url.substring(splitIndex2 + 1, splitIndex3)).booleanValue();
					isContinueBuy = Boolean.valueOf(
							url.substring(splitIndex3 + 1)).booleanValue();
					
				 				
					new AccountTasks().fetchDataWithSecondary(
							context, bookId, name,
							isContinueBuy, false, auto, calBack);
					}
					// Set inside the reader branch, so a link that failed to parse, and showed the
					// toast, still counts as handled.
					result = true;
				}				
			}
			// 订阅全本
			// tadu:subscribeMonth/bookId/auto
			else if (url.startsWith("tadu:subscribeMonth")) { // 整本订阅
				String bookId = "";
				boolean auto = false;
				boolean isMonthPingzi = false;

				if (splitIndex == -1 || -1 == splitIndex1) {
					ToolUtils.showToast(
							"解析失败！", true);
				} else {
					bookId = url.substring(splitIndex + 1, splitIndex1);
					auto = Boolean.valueOf(url.substring(splitIndex1 + 1))
							.booleanValue();
					
					// The purchase goes through the mode used by the reader only when the reader
					// sent the link; from any other screen isMonthPingzi stays false.
					if(context instanceof BookActivity){
						isMonthPingzi = true;
					}
					
					new AccountTasks().fetchData(context, bookId,
							isMonthPingzi, auto, calBack);
				}
				result = true;
			}

			// 打开章节目录页面
			else if (url.startsWith("tadu:bookdirectory")) {

				String bookId = "";
				String bookName = "";
				int chapterNum = -1;

				BookShelfDao shelfDao = new BookShelfDao();

				if (splitIndex != -1) {
					// Takes the id between the first and second slash and starts fetching the
					// chapter list before the directory screen opens. The URL-encoded book name
					// after the second slash is decoded separately, so a bad name leaves bookName
					// empty but still opens the screen.
					bookId = url.substring(splitIndex + 1, splitIndex1);

					new AccountTasks().fetchChapterDirectory(context, false, bookId, false, null);
					try {
						bookName = java.net.URLDecoder.decode(
								url.substring(splitIndex1 + 1, url.length()),
								"utf-8");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				bundle.putString("bookName", bookName);
				bundle.putString("bookId", bookId);
				try {
					// If the book is not on the shelf, the lookup fails, the exception is
					// swallowed and "chapterNum" is left out of the bundle.
					chapterNum = shelfDao.findByBookId(bookId)
							.getChapterInfo().getChapterNum();
					bundle.putInt("chapterNum", chapterNum);
				} catch (Exception e) {

				}
				bundle.putBoolean("isFromBookActivity", false);
				Intent in = new Intent(context,
						MyDirMarkActivity.class);
				in.putExtras(bundle);
				context.startActivity(in);
				result = true;
			}

			// tadu:sendcomment/bookId
			else if (url.startsWith("tadu:sendcomment")) {
				if (splitIndex != -1) {
					String bookId = url.substring(splitIndex + 1);

					AppDialogHelper.openCommentActivity(
							context, bookId, calBack);
				} else {
					ToolUtils.showToast(
							"解析失败！", true);
				}
				result = true;
			}
			// tadu:addChildComment/bookId/commentId
			// 发表回复评论
			else if (url.startsWith("tadu:addChildComment")) {
				// Expects "bookId/commentId" after the prefix. Without a first slash nothing
				// opens, but the link still counts as handled.
				if (splitIndex != -1) {
					String bookId = url.substring(splitIndex + 1, splitIndex1);
					String commentId = url.substring(splitIndex1 + 1);

					AppDialogHelper.openCommentReplyActivity(context,
							bookId, commentId, calBack);
				}
				result = true;
			}

			// tadu:invokebrowser/url
			else if (url.startsWith("tadu:invokebrowser")) { // 激活浏览器
				// Everything after the first slash is passed on as is, so an embedded URL keeps
				// its own slashes.
				String commentUrl = url.substring(splitIndex + 1);
				ToolUtils.openInBrowser(context, commentUrl);
				result = true;
			}

			else if (url.startsWith("tadu:unicomRdoRecharge")) {
				// Opens the link in a new PopBrowser and asks, through the EventBus, for the
				// account page to be refreshed.
				String urlRecharge = url.substring(splitIndex + 1);
				new PopBrowser(context, urlRecharge);
				EventBus.getDefault().post(
						"event_update_refresh_pensoncenter");
				result = true;
			}
			// tadu:finish
			else if (url.startsWith("tadu:finish")) {
				// When the main activity is alive, back navigation closes the current screen.
				// Otherwise only the two browser activities finish themselves, and any other
				// screen stays open.
				if (TDMainActivity.isAlive)
					context.onBackPressed();
				else if (context instanceof MainBrowserActivity
						|| context instanceof PopBrowserActivity) {
					context.finish();
				}

				// calBack is called unconditionally here, so a null callback throws, and the outer
				// catch makes the method return false.
				calBack.callBack(null);
				result = true;
			} 
			// 刷新页面
			else if (url.startsWith("tadu:flushPage")) {
				// Only shows a toast when there is no network. The callback is still called with
				// null so the caller can reload its page.
				if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
					ToolUtils
							.showToast("网络异常，请检查网络！", false);
				}
				calBack.callBack(null);
				result = true;
			}
			else if (url.startsWith("tadu:openDialogBrowser")) {
				String weburl;
				// When the link holds no http or file URL, the text kept starts with the first
				// slash itself; when it does, that slash is dropped.
				if (!ToolUtils.containsHttpOrFileUrl(url)) {
					weburl = url.substring(splitIndex);
				} else {
					weburl = url.substring(splitIndex + 1);
				}
				
				context.openPopBrowser(weburl);

				result = true;
			}			
			// 修改密码
			else if (url.startsWith("tadu:changePassword")) {
				context.startActivity(new Intent(context,
						ChangePasswordActivity.class));
				result = true;
			}
			// 切换用户
			else if (url.startsWith("tadu:switchUser")) {
				context.startActivity(new Intent(context,
						LoginActivity.class));
				result = true;
			}

			// 立即登录
			else if (url.startsWith("tadu:loginNow")) {
				context.startActivity(new Intent(context,
						LoginActivity.class));
				result = true;
			}
			
			//短信操作
			else if(url.startsWith("tadu:sendSMS")){
				if(splitIndex == -1 || splitIndex1 == -1){
					ToolUtils.showToast("解析失败！",true);	
				}else{
					// Expects "number/content". The content may hold the "$$$[pwd]" placeholder,
					// which is swapped for the stored password of the current user before the SMS
					// app is called.
					ToolUtils.sendSms(context, url.substring(splitIndex+1,splitIndex1), 
							url.substring(splitIndex1+1).replace("$$$[pwd]", ApplicationData.instance.getUserManager().getUserInfo().getPassword()));
				}
				result = true;
			}
			
			// 绑定手机号
			else if (url.startsWith("tadu:sendBindPhoneNumSMS")) {
				context.startActivity(new Intent(context,
						BoundPhoneActivity.class));
				result = true;
			}

			// 短信支付
			else if (url.startsWith("tadu:sendPaySMS2")) {
				// Both SMS payment helpers get the already-computed slash indices and return
				// nothing, so parse problems show up only as toasts or exceptions.
				handlePaySms(context, url, splitIndex, splitIndex1,
						calBack);
				result = true;
			}
			// 联动优势短信支付
			else if (url.startsWith("tadu:sendLDYSPaySMS2")) {
				handleLdysPaySms(context, url, splitIndex, splitIndex1,
						calBack);
				result = true;
			}
			//MM支付
			else if (url.startsWith("tadu:mmPayment")) {
				result = true;
			}
			
			// 中国银联微信支付
			else if (url.startsWith("tadu:cupWeChatPayment")) {
				payByCupWeChat(context, url, splitIndex,
						splitIndex1, calBack);
				result = true;
			}

			// 支付宝支付
			else if (url.startsWith("tadu:alipay")) {
				// Alipay needs API level 11 or higher. Older systems get a toast, and the link
				// still counts as handled.
				if (!(Build.VERSION.SDK_INT < 11)) {
					payByAlipay(context, url, splitIndex,
							splitIndex1, calBack);
				} else {
					ToolUtils
							.showToast("系统版本过低，无法支持此功能", false);
				}

				result = true;
			}
			// QQ钱包支付
			else if (url.startsWith("tadu:qqWalletPayment")) {
				payByQQWallet(context, url, splitIndex,
						splitIndex1, calBack);
				result = true;
			}

			// 重新登录
			else if (url.startsWith("tadu:sessionFailRefresh")) {
				// Logs in again with the stored user name and password. The listener depends on
				// the activity type: the main activity gets a result handler, and the browser and
				// reader also get the callback and the URL after the first slash. Any other
				// activity leaves result false.
				if (context instanceof TDMainActivity) {
					UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
					new AccountTasks().login(context,
							userInfo.getUsername(), userInfo.getPassword(),
							"false", new LoginResultHandler((context)));
					result = true;
				} else if (context instanceof MainBrowserActivity) {
					String weburl = url.substring(splitIndex + 1);
					UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
					new AccountTasks().login(context,
							userInfo.getUsername(), userInfo.getPassword(),
							"false",
							new LoginEventCallbackListener(context, calBack, weburl));
					result = true;
				} else if (context instanceof BookActivity) {
					String weburl = url.substring(splitIndex + 1);
					UserInfo userInfo = ApplicationData.instance.getUserManager().getUserInfo();
					
					new AccountTasks().login(context,
							userInfo.getUsername(), userInfo.getPassword(),
							"false", new LoginCallbackListener(context, calBack, weburl));
					result = true;
				}
			}
			// 开启任务中心
			else if (url.startsWith("tadu:opentask")) {
				context.startActivity(new Intent(context,
						TaskActivity.class));
				result = true;
			}
			// 打开积分页面
			else if (url.startsWith("tadu:openCredits")) {
				context.startActivity(new Intent(context,
						CreditsActivity.class));
				result = true;
			}

			// 下载app
			else if (url.startsWith("tadu:downloaddApp")) {
				if (splitIndex != -1) {
					// The download URL is everything after the first slash, and the app name is
					// the last segment. For "tadu:downloaddApp/a/b/c.apk" the URL is "a/b/c.apk"
					// and the name is "c.apk". With no slash, result stays false.
					int splitIndex2 = url.lastIndexOf("/");
					final String downloadUrl = url.substring(splitIndex + 1);
					final String appName = url.substring(splitIndex2 + 1);
					sendPayRequest(context, downloadUrl, appName);
					result = true;
				}
			}

			// 跳转至列表页
			else if (url.startsWith("tadu:turntocategory")) {
				String categoryId = "";
				String categoryName = "";
				// Expects "id/encodedName". The name is URL-decoded as UTF-8 before it becomes the
				// list title.
				if (splitIndex != -1 && -1 != splitIndex1) {
					categoryId = url.substring(splitIndex + 1, splitIndex1);
					categoryName = url.substring(splitIndex1 + 1);

					EventTracker.trackEvent("category_categorylist");
					Intent intent = new Intent(context,
							CategoryBookListActivity.class);
					String decodeCategoryName = URLDecoder.decode(
							categoryName, "UTF-8");

					intent.putExtra("category_book_list_title",
							decodeCategoryName);
					intent.putExtra("category_book_list_id", categoryId);

					context.startActivity(intent);
				}
				result = true;
			}
			// 余糖
			else if (url.startsWith("tadu:yutang")) {
				Intent intent = new Intent(context, YuTangActivity.class);
				intent.putExtra("from", 1);
				context.startActivity(intent);
				result = true;
			}

			// 跳转至二级列表页 category_book_list_id/category_book_list_title/...
			else if (url.startsWith("tadu:turntosubcategory")) {
				String path = "";
				if (splitIndex != -1 && -1 != splitIndex1) {
					path = url.substring(splitIndex + 1);
					// The tail is split on every slash: slot 0 is the category id, slot 1 the
					// encoded title, and the optional slots 2 and 3 are the sub id and encoded sub
					// title.
					String[] slip = path.split("/");

					EventTracker.trackEvent("category_categorylist");
					Intent intent = new Intent(context,
							CategoryBookListActivity.class);

					intent.putExtra("category_book_list_id", slip[0]);
					intent.putExtra("category_book_list_title",
							URLDecoder.decode(slip[1], "UTF-8"));
					if (slip.length > 2)
						intent.putExtra("category_book_list_sub_id",
								slip[2]);
					if (slip.length > 3)
						intent.putExtra("category_book_list_sub_title",
								URLDecoder.decode(slip[3], "UTF-8"));
					context.startActivity(intent);
				}
				result = true;
			}

			// 跳转至分类列表页
			else if (url.startsWith("tadu:categorybooks")) {

				context.startActivity(new Intent(context,
						CategoryActivity.class));
				result = true;
			}

			// 跳转至排行榜列表页
			else if (url.startsWith("tadu:rankingbooks")) {

				context.startActivity(new Intent(context,
						RankingListActivity.class));
				result = true;
			}

			// 跳转至书单列表
			else if (url.startsWith("tadu:sharebooklist")) {

				context.startActivity(new Intent(context,
						ShareBookListActivity.class));
				result = true;
			}
			
			// 跳转至充值中心
			else if (url.startsWith("tadu:rechargemain")) {

				context.startActivity(new Intent(context,
						RechargeMainActivity.class));
				result = true;
			}

			// tadu:titlebarwithoutmenu
			else if (url.startsWith("tadu:titlebarwithoutmenu")) {
				String key = url.substring(splitIndex + 1);
				context.openPopBrowserWithoutMenu(key);
				result = true;
			}
			
			// tadu:popbrowser_without_toolbar
            else if (url.startsWith("tadu:popbrowser_without_toolbar")) {
                String key = url.substring(splitIndex + 1);
                context.openPopBrowserWithoutToorbar(key);
                result = true;
            }
            
			// Links whose prefix matched no branch fall through with result false.
			return result;
		}

		catch (Exception e) {
			// Any parse or runtime failure in a branch ends here, so the caller sees false rather
			// than an exception.
			e.printStackTrace();
		    
		}
		return false;
	}

	/*** 短信支付 ***/



	private static void sendSmsMessage(Activity activity, String url, int splitIndex,
			int splitIndex1, CallBackInterface calBack) {
		if (splitIndex == -1 || splitIndex1 == -1) {
			ToolUtils.showToast( "解析失败！", true);
		} else {
			// Like the other payment helpers, it swaps the password placeholder first and then
			// splits the tail into slots. Here the slots are number, content, success URL and fail
			// URL.
			String params = url.substring(splitIndex + 1).replace("$$$[pwd]",
					ApplicationData.instance.getUserManager().getUserInfo().getPassword());
			String[] slip = params.replace("~/", "%@%@%").split("/");
			// 判断是否支持短信发送,并且是内联
			if (ToolUtils.hasSendSmsPermission(activity) && ToolUtils.isInternal()) {
				String smsNumber =  slip[0];
				String smsContent =  URLDecoder
						.decode(slip[1].replaceAll("%@%@%", "/"));
				String successUrl = "";
				successUrl = ToolUtils.withServerAddress(slip[2].replaceAll("%@%@%", "/"));
				String failUrl = ToolUtils.withServerAddress(slip[3].replaceAll("%@%@%", "/"));
				// The loading dialog is shown before sending, and SmsDualCallback later chooses
				// between the success URL and the fail URL.
				ToolUtils.showLoadingDialog(activity, ToolUtils.getString( R.string.sms_sending));

				// 发送短信
				new SMSSender(activity, new SmsDualCallback(calBack, successUrl, failUrl)).sendSms(
						smsNumber, smsContent);
				
			} else {
				// This path never reads slot 3, so links for it need only three slots.
				String smsNumber = slip[0];
				String smsContent =  URLDecoder
						.decode(slip[1].replaceAll("%@%@%", "/"));
				String successUrl =  ToolUtils.withServerAddress(URLDecoder
						.decode(slip[2].replaceAll("%@%@%", "/")));
	
				// 调用短信程序
				ToolUtils.sendSms(activity, smsNumber, smsContent);

				// 调用手机短信软件,无返回结果，直接请求成功页
				if (calBack != null) {
					// The SMS app reports nothing back, so success is assumed at once and the
					// success URL is handed to the caller.
					calBack.callBack(successUrl);
				}
			}
		}
	}



	//中国银联的支微信支付
	private static void payByCupWeChat(Activity activity, String url, int splitIndex,
			int splitIndex1, CallBackInterface calBack) {
		if (splitIndex == -1 || splitIndex1 == -1) {
			ToolUtils.showToast( "解析失败！", true);
		} else {
			String orderId = "";
			String params = url.substring(splitIndex + 1).replace("$$$[pwd]",
					ApplicationData.instance.getUserManager().getUserInfo().getPassword());
			// "~/" marks a slash that belongs inside a slot. For "7/s~/ok/f~/no", the tail becomes
			// "7/s%@%@%ok/f%@%@%no", splits into ["7", "s%@%@%ok", "f%@%@%no"], and the marker is
			// then put back as "/", giving the slots "7", "s/ok" and "f/no".
			String[] slip = params.replace("~/", "%@%@%").split("/");
			orderId = slip[0];
			String successUrl = ToolUtils.withServerAddress(URLDecoder.decode(slip[1]
					.replaceAll("%@%@%", "/")));
			String failUrl = ToolUtils.withServerAddress(URLDecoder.decode(slip[2]
					.replaceAll("%@%@%", "/")));
			
			// Starts the recharge for the order id with the fixed channel code "6004", passing
			// both server-prefixed URLs for the result.
			new AccountTasks().recharge(activity, orderId, "6004",successUrl, failUrl, calBack);
		}
	}

	
	//QQ钱包支付、
	private static void payByQQWallet(Activity activity, String url, int splitIndex,
			int splitIndex1, CallBackInterface calBack) {
		if (splitIndex == -1 || splitIndex1 == -1) {
			ToolUtils.showToast( "解析失败！", true);
		} else {
			String params = url.substring(splitIndex + 1).replace("$$$[pwd]",
					ApplicationData.instance.getUserManager().getUserInfo().getPassword());
			String[] slip = params.replace("~/", "%@%@%").split("/");
			String tokenId = slip[0];
			String successUrl = ToolUtils.withServerAddress(URLDecoder.decode(slip[1]
					.replaceAll("%@%@%", "/")));
			String failUrl = ToolUtils.withServerAddress(URLDecoder.decode(slip[2]
					.replaceAll("%@%@%", "/")));
			QQPayResult qqPayResult = new QQPayResult();
			// The first slot is stored through setMoney on the request object.
			// QQPayCallbackWrapper then gets the callback, both URLs and the activity to handle
			// the reply.
			qqPayResult.setMoney(tokenId);
			
			new AccountTasks().sendJsonRequestWithFlag(new QQPayCallbackWrapper(calBack, successUrl, failUrl, activity), qqPayResult, 
					activity, "处理中，请稍候...", true, true, false, false, true);
		}
	}
	
	
	private static void payByAlipay(Activity activity, String url, int splitIndex,
			int splitIndex1, CallBackInterface calBack) {
		// Without two slashes this returns at once, with no toast, unlike the other payment
		// helpers.
		if (splitIndex != -1 && splitIndex1 != -1) {
			String appId = "";
			try {
				String params = url.substring(splitIndex + 1);
				String[] slip = params.replace("~/", "%@%@%").split("/");
				if (slip != null) {
					// Only the app id is URL-decoded. The success URL just has its slashes
					// restored and the server address added.
					appId = URLDecoder.decode(slip[0], "UTF-8");
					String successUrl = ToolUtils.withServerAddress(slip[1]
							.replaceAll("%@%@%", "/"));

					AlipayPayRunnable r = new AlipayPayRunnable(activity, appId,
							calBack, successUrl);
					// The payment runs on a new background thread, so this method returns before
					// any result. AlipayPayRunnable reports back through calBack.
					Thread payThread = new Thread(r);
					payThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private static void handlePaySms(Activity context, String url, int splitIndex,
			int splitIndex1, CallBackInterface calBack) {
		if (splitIndex == -1 || splitIndex1 == -1) {
			ToolUtils.showToast( "解析失败！", true);
		} else {
			String params = url.substring(splitIndex + 1).replace("$$$[pwd]",
					ApplicationData.instance.getUserManager().getUserInfo().getPassword());
			// The two branches read different slot layouts. With permission and isInternal true,
			// slots 3 to 6 hold content, encoded number, encoded prompt and fail URL; otherwise
			// slots 0 to 2 hold number, encoded content and encoded success URL.
			String[] slip = params.replace("~/", "%@%@%").split("/");
			// 判断是否支持短信发送
			if (ToolUtils.hasSendSmsPermission(context) && ToolUtils.isInternal()) {
				String smsContent = slip[3];
				String smsNumber = URLDecoder
						.decode(slip[4].replaceAll("%@%@%", "/"));
				String smsNumberPrompt = URLDecoder.decode(slip[5].replaceAll(
						"%@%@%", "/"));

				String failUrl = ToolUtils.withServerAddress(slip[6].replaceAll("%@%@%", "/"));
				
				// An empty prompt means sending at once behind a loading dialog; any other prompt
				// is first shown in a confirm dialog.
				if("".equals(smsNumberPrompt)){					
					ToolUtils.showLoadingDialog(context, ToolUtils.getString(R.string.sms_sending));
					// 发送短信
					new SMSSender(context, new SmsCallbackWithDismiss(calBack, failUrl, context)).sendSms(smsContent, smsNumber);					
				} else {
					showSmsPayDialog(context, smsContent, smsNumber,
						smsNumberPrompt, failUrl, calBack);
				}										
			} else {
				// The fallback opens the SMS app and cannot learn the outcome, so the success URL
				// is returned straight away.
				String smsNumber = slip[0];
				String smsContent = URLDecoder.decode(slip[1].replaceAll(
						"%@%@%", "/"));
				String successUrl = ToolUtils.withServerAddress(URLDecoder.decode(slip[2]
						.replaceAll("%@%@%", "/")));

				// 调用短信程序
				ToolUtils.sendSms(context, smsNumber, smsContent);

				// 调用手机短信软件,无返回结果，直接请求成功页
				if (calBack != null) {
					calBack.callBack(successUrl);
				}
			}
		}
	}

	/**
	 * 确认短信弹窗
	 * 
	 * @param smsContent
	 * @param smsNumber
	 * @param titlePrompt
	 */
	private static void showSmsPayDialog(Activity context, String smsContent, String smsNumber,
			String titlePrompt, final String failUrl, final CallBackInterface calBack) {

		// Builds a left-aligned confirm dialog with the prompt. Only the confirm listener sends
		// the SMS, while cancel and the key listener get just the dialog or activity.
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(R.string.sms_pay);
		dialog.setContentText(titlePrompt);
		dialog.getContentView().setGravity(Gravity.LEFT);

		dialog.setConfirmButton(R.string.certain, new SmsSendWithCallbackClickListener(
				dialog, context, calBack, failUrl, smsContent, smsNumber));
		dialog.setCancelButton(R.string.cancel, new DialogCancelClickListener(dialog, context));
		dialog.setOnKeyListener(new BackKeyExitListener(context));

		dialog.show();
	}

	/*** 联动优势短信支付 ***/

	/**
	 * 网厅短信回调
	 * 
	 * @param url
	 * @param splitIndex
	 * @param splitIndex1
	 * @param calBack
	 */
	private static void handleLdysPaySms(Activity activity, String url, int splitIndex,
			int splitIndex1, CallBackInterface calBack) {
		if (splitIndex == -1 || splitIndex1 == -1) {
			ToolUtils.showToast( "解析失败！", true);
		} else {
			String productId = "";
			String productName = "";
			String price = "";
			String smsContent = "";
			String smsNumber = "";
			String titlePrompt = "";
			String failUrl = "";

			String params = url.substring(splitIndex + 1).replace("$$$[pwd]",
					ApplicationData.instance.getUserManager().getUserInfo().getPassword());
			// With permission and isInternal true, ten slots are read: 3 content, 4 encoded
			// number, 5 product id, 6 encoded product name, 7 encoded prompt, 8 encoded price and
			// 9 fail URL. A link with fewer slots throws ArrayIndexOutOfBoundsException up to
			// handleUrl.
			String[] slip = params.replace("~/", "%@%@%").split("/");
			// 判断是否支持短信发送
			if (ToolUtils.hasSendSmsPermission(activity) && ToolUtils.isInternal()) {
				smsContent = slip[3];
				smsNumber = URLDecoder
						.decode(slip[4].replaceAll("%@%@%", "/"));
				productId = slip[5];
				productName = URLDecoder.decode(slip[6].replaceAll("%@%@%", "/"));
				titlePrompt = URLDecoder.decode(slip[7]
						.replaceAll("%@%@%", "/"));
				price = URLDecoder.decode(slip[8].replaceAll("%@%@%", "/"));
				failUrl = ToolUtils.withServerAddress(slip[9].replaceAll(
						"%@%@%", "/"));
				// This path always asks for confirmation; nothing is sent until the user confirms
				// in the dialog.
				showLdysPayDialog(activity, smsContent, smsNumber, productId, productName, 
						titlePrompt, price, failUrl, calBack);
			} else {
				String smsNumber_ = slip[0];
				String smsContent_ = URLDecoder.decode(slip[1].replaceAll(
						"%@%@%", "/"));
				String successUrl_ = ToolUtils.withServerAddress(URLDecoder.decode(slip[2]
						.replaceAll("%@%@%", "/")));

				// 调用短信程序
				ToolUtils.sendSms(activity, smsNumber_, smsContent_);

				// 调用手机短信软件,无返回结果，直接请求成功页
				if (calBack != null) {
					calBack.callBack(successUrl_);
				}
			}

		}
	}

	/**
	 * 确认短信弹窗
	 * 
	 * @param smsContent
	 * @param smsNumber
	 * @param titlePrompt
	 */
	private static void showLdysPayDialog(Activity activity, String smsContent, String smsNumber,
			final String productId, final String productName, String titlePrompt,
			final String price, final String failUrl, final CallBackInterface calBack) {
		
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle(R.string.sms_pay);
		dialog.setContentText(titlePrompt);
		dialog.getContentView().setGravity(Gravity.LEFT);
		
		// The confirm listener carries the product id, name and price together with the SMS data,
		// so it can send the SMS and report the purchase from one click.
		dialog.setConfirmButton(R.string.certain, new SmsSendClickListener(
				dialog, activity, productId, productName, price, failUrl, calBack, smsContent, smsNumber));
		dialog.setCancelButton(R.string.cancel, new DialogDismissClickListener(dialog, activity));
		dialog.setOnKeyListener(new BackKeyDismissListener(activity));
		
		dialog.show();
	}
	
	

	/**
	 * Package-private so other classes in this package can ask for SMS confirmation. It is built
	 * like showSmsPayDialog but uses the confirm title and its own set of listeners.
	 */
	static void showSmsConfirmDialog(Activity context, String smsContent, String smsNumber,
			String titlePrompt, final String failUrl, final CallBackInterface calBack) {
		
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(R.string.sms_confirm);
		dialog.setContentText(titlePrompt);
		dialog.getContentView().setGravity(Gravity.LEFT);
		
		dialog.setConfirmButton(R.string.certain, new SmsSendWithUrlClickListener(dialog, 
				context, calBack, failUrl, smsContent, smsNumber));
		dialog.setCancelButton(R.string.cancel, new DialogHideClickListener(dialog, context));
		dialog.setOnKeyListener(new BackKeyCloseListener(context));
		
		dialog.show();
	}

	static void showPayFailed(Activity context) {
		ToolUtils.showToast(context.getResources().getString(R.string.pay_failed), false);
	}

	// 添加应用下载任务
	private static void sendPayRequest(Activity context, final String url,
			final String remark) {
		// The remark carries the app name taken from the last part of the link. The task is handed
		// to the shared download manager, which does the work from then on.
		DownloadTask task = new DownloadTask();
		task.setUrl(url);
		task.setRemark(remark);

		DownloadServiceManager.getInstance().download(task);
	}

}
