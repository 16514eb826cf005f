package com.tallatix.android.common.task2;

import com.FileSaver;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.LoadingLogoInfos;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.SpeakerResponseInfo;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.WeChatPayInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP API loader/helper. Wraps all server requests into strongly-typed Java methods.
 */
public class ApiService {
	public HeaderBuilder http = new HeaderBuilder();

	public void clearSession() {
		http.clearSession();
	}

	public boolean hasSession() {
		return http.hasSession();
	}

	public void cancel() {
		http.cancel();
	}

	public boolean isCanceled() {
		return http.isCanceled();
	}

	/**
	 * Fetch raw bytes from a URL.
	 */
	public byte[] fetchBytes(String url) throws Exception {
		return fetchBytes(url, false);
	}

	/**
	 * Fetch raw bytes from a URL with optional raw flag.
	 */
	public byte[] fetchBytes(String url, boolean raw) throws Exception {
		return http.download(url, null, raw, 0);
	}

	/**
	 * Register a new account (readType = 3) and return the session info.
	 */
	public RegisterLoginInfo registerGuest() throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("readType", "3"));

		String json = http.post("/api4/register_new/", params);
		return ResponseParser.parseRegisterLogin(json);
	}

	/**
	 * Log in with username/password. A non-empty password gets a fixed suffix and is encoded
	 * before being sent over the wire.
	 */
	public RegisterLoginInfo login(String username, String password, String forceLogin) throws Exception {
		List<NameValuePair> params = new ArrayList<>(2);

		String encodedPassword = password;
		if (!"".equals(password) && password != null) {
			encodedPassword = new String(FileSaver.base64Encode((password + "acme").getBytes()), "utf-8");
		}

		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", encodedPassword));
		params.add(new BasicNameValuePair("flag", forceLogin));

		String json = http.post("/api4/login_new/", params);
		return ResponseParser.parseRegisterLogin(json);
	}

	public LoadingLogoInfos getLoadingLogo() throws Exception {
		String json = http.get("/api4/get_loading_logo_list/", null);
		return ResponseParser.parseLoadingLogos(json);
	}

	public void uploadClientLog(String logContent) throws Exception {
		String serverUrl = ToolUtils.getServerUrl() + "/api4/client_log/";
		String json = http.upload(serverUrl, logContent);
		ResponseParser.parseResponse(json);
	}

	public FileUploadBean uploadFile(FileUploadBean request) throws Exception {
		String serverUrl = ToolUtils.getServerUrl() + request.getUrl();
		String json = http.upload(serverUrl, request.getFile().getAbsolutePath());
		return HttpTools.json2Object(json, request);
	}

	public UpdateInfo checkUpdate() throws Exception {
		String json = http.get("/api4/update/", null);
		return ResponseParser.parseUpdateInfo(json);
	}

	public ChangePasswordInfo changePassword(String oldPassword, String newPassword) throws Exception {
		List<NameValuePair> params = new ArrayList<>(2);

		String oldEncoded = new String(FileSaver.base64Encode((oldPassword + "acme").getBytes()), "utf-8");
		String newEncoded = new String(FileSaver.base64Encode((newPassword + "acme").getBytes()), "utf-8");

		params.add(new BasicNameValuePair("old_password", oldEncoded));
		params.add(new BasicNameValuePair("new_password", newEncoded));

		String json = http.post("/api4/change_password/", params);
		return ResponseParser.parseChangePassword(json);
	}

	public PushInfoList fetchPushList(String username, String publicTime, String privateTime) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("publicTime", publicTime));
		params.add(new BasicNameValuePair("privateTime", privateTime));

		String json = http.post("/api4/push/", params);
		return ResponseParser.parsePushInfoList(json);
	}

	public BookInfo getBookCover(String bookId) throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("book_id", bookId));

		String json = http.get("/api4/get_bookCover/", params);
		return ResponseParser.parseBookInfo(json);
	}

	public BookInfoList getBookUpdateInfo(String bookIdList) throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("book_id_list", bookIdList));

		String json = http.post("/api4/book_update_info/", params);
		return ResponseParser.parseBookInfoList(json);
	}

	public BookInfo addFavorite(String bookId) throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("book_id", bookId));

		String json = http.get("/api4/add_favorite/", params);
		return ResponseParser.parseBookSummary(json);
	}

	public BookDirectoryList getDirectory(String bookId, boolean withFreeDirectory, boolean hasVip) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("book_id", bookId));

		String json = http.get("/api4/get_directory/", params);
		return ResponseParser.parseBookDirectory(json, bookId, withFreeDirectory, hasVip);
	}

	public BookCommentInfo addComment(String bookId, String commentText) throws Exception {
		List<NameValuePair> params = new ArrayList<>(2);
		params.add(new BasicNameValuePair("book_id", bookId));
		params.add(new BasicNameValuePair("comment", commentText));

		String json = http.post("/api4/add_comment/", params);
		return ResponseParser.parseBookComment(json);
	}

	public BookCommentChildInfo addChildComment(String bookId, String commentId, String childCommentText) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("book_id", bookId));
		params.add(new BasicNameValuePair("comment_id", commentId));
		params.add(new BasicNameValuePair("child_comment", childCommentText));

		String json = http.post("/api4/add_childComment/", params);
		return ResponseParser.parseBookChildComment(json);
	}

	public SpeakerResponseInfo getSpeakers() throws Exception {
		String json = http.get("/api4/get_speaker/", null);
		return ResponseParser.parseSpeakers(json);
	}

	public TextResponseInfo getChapterText(String bookId, int chapterNum, String chapterId, int chapterOffset, boolean preload,
		int adNum, String adId, String adParam1, String adParam2, int adParamNum, String adParam3, boolean autoPay) throws Exception {
		if (chapterNum == 0) {
			chapterNum = 1;
		}

		List<NameValuePair> params = new ArrayList<>(11);
		params.add(new BasicNameValuePair("book_id", bookId));
		params.add(new BasicNameValuePair("chapter_num", String.valueOf(chapterNum)));
		params.add(new BasicNameValuePair("chapter_id", chapterId));
		params.add(new BasicNameValuePair("chapter_offset", String.valueOf(chapterOffset)));
		params.add(new BasicNameValuePair("ispre", String.valueOf(preload)));
		params.add(new BasicNameValuePair("chapternum_side", String.valueOf(adNum)));
		params.add(new BasicNameValuePair("chapterid_side", adId));
		params.add(new BasicNameValuePair("ad_type1", adParam1));
		params.add(new BasicNameValuePair("ad_type2", adParam2));
		params.add(new BasicNameValuePair("ad_typenum", String.valueOf(adParamNum)));
		params.add(new BasicNameValuePair("", adParam3));
		params.add(new BasicNameValuePair("isautopay", "" + autoPay));

		String json = http.get("/api4/get_chapter_tdz/", params);
		return ResponseParser.parseTextResponse(json);
	}

	public ChapterCanRead getFreeChapterReader(BookInfo book, ChapterInfo chapter) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("book_id", book.getBookId()));
		params.add(new BasicNameValuePair("chapter_num", String.valueOf(chapter.getChapterNum())));

		String json = http.get("/api4/get_free_chapter_reader/", params);
		return ResponseParser.parseChapterCanRead(chapter, json);
	}

	public TextResponseInfo getChapterCache(String bookId, int chapterNum, String chapterId, int chapterOffset,
		int adNum, String adId, String adParam1, String adParam2, int adParamNum, String adParam3, boolean autoPay) throws Exception {
		List<NameValuePair> params = new ArrayList<>(11);
		params.add(new BasicNameValuePair("book_id", bookId));
		params.add(new BasicNameValuePair("chapter_num", String.valueOf(chapterNum)));
		params.add(new BasicNameValuePair("chapter_id", chapterId));
		params.add(new BasicNameValuePair("chapter_offset", String.valueOf(chapterOffset)));
		params.add(new BasicNameValuePair("ispre", "true"));
		params.add(new BasicNameValuePair("chapternum_side", String.valueOf(adNum)));
		params.add(new BasicNameValuePair("chapterid_side", adId));
		params.add(new BasicNameValuePair("ad_type1", adParam1));
		params.add(new BasicNameValuePair("ad_type2", adParam2));
		params.add(new BasicNameValuePair("ad_typenum", String.valueOf(adParamNum)));
		params.add(new BasicNameValuePair("", adParam3));
		params.add(new BasicNameValuePair("isautopay", "" + autoPay));

		String json = http.get("/api4/get_chapterCache_tdz/", params);
		return ResponseParser.parseTextResponse(json);
	}

	public SubscribeInfo subscribeChapter(String bookId, String chapterId, boolean noTip) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("book_id", bookId));
		params.add(new BasicNameValuePair("chapter_ID", chapterId));
		params.add(new BasicNameValuePair("is_notip", "" + noTip));

		String json = http.get("/api4/chapter_subscribe/", params);
		return ResponseParser.parseSubscribe(json);
	}

	public SubscribeInfo subscribeZone(String zoneId) throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("zone_id", zoneId));

		String json = http.get("/api4/zone_subscribe/", params);
		return ResponseParser.parseSubscribeResult(json);
	}

	public SubscribeInfo subscribeBook(String bookId) throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("book_id", bookId));

		String json = http.get("/api4/book_subscribe/", params);
		return ResponseParser.parseSubscribeWithBook(json);
	}

	public WeChatPayInfo payWeChat(String amount, String orderCode) throws Exception {
		List<NameValuePair> params = new ArrayList<>(2);
		params.add(new BasicNameValuePair("money", amount));
		params.add(new BasicNameValuePair("code", orderCode));

		String json = http.post("/api4/wxPay/", params);
		return ResponseParser.parseWeChatPay(json);
	}

	public RegisterLoginInfo thirdPartyLogin(String thirdType, String thirdUid, String thirdUrl, String thirdNickname,
		String thirdPhoto, boolean forceLogin, String thirdBind) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("third_type", thirdType));
		params.add(new BasicNameValuePair("third_uid", thirdUid));
		params.add(new BasicNameValuePair("third_url", thirdUrl));
		params.add(new BasicNameValuePair("third_nickname", thirdNickname));
		params.add(new BasicNameValuePair("third_photo", thirdPhoto));
		params.add(new BasicNameValuePair("flag", "" + forceLogin));
		params.add(new BasicNameValuePair("third_bind", thirdBind));

		String json = http.post("/api4/third_party_login_new/", params);
		return ResponseParser.parseRegisterLogin(json);
	}

	public ResponseInfo requestPhoneCaptcha(String phoneNumber, String username, String captchaType, boolean resend) throws Exception {
		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("phone_number", phoneNumber));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("captcha_type", captchaType));

		if (resend) {
			params.add(new BasicNameValuePair("isContinue", "1"));
		}

		String json = http.post("/api4/get_phone_captcha/", params);
		return ResponseParser.parseResponseOrNull(json);
	}

	public BoundPhoneInfo checkPhoneCaptcha(String phoneNumber, String username, String captchaType, String captcha) throws Exception {
		List<NameValuePair> params = new ArrayList<>(4);
		params.add(new BasicNameValuePair("phone_number", phoneNumber));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("captcha_type", captchaType));
		params.add(new BasicNameValuePair("captcha", captcha));

		String json = http.post("/api4/check_phone_captcha/", params);
		return ResponseParser.parseBoundPhone(json);
	}

	public ResponseInfo checkPhoneRegistered(String phoneNumber) throws Exception {
		List<NameValuePair> params = new ArrayList<>(1);
		params.add(new BasicNameValuePair("phone_number", phoneNumber));

		String json = http.post("/api4/phone_hasregister/", params);
		return ResponseParser.parseResponseOrNull(json);
	}

	public RegisterLoginInfo setPassword(String phoneNumber, String password, String captcha) throws Exception {
		String encodedPassword = password;
		if (!"".equals(password) && password != null) {
			encodedPassword = new String(FileSaver.base64Encode((password + "acme").getBytes()), "utf-8");
		}

		List<NameValuePair> params = new ArrayList<>(3);
		params.add(new BasicNameValuePair("phone_number", phoneNumber));
		params.add(new BasicNameValuePair("password", encodedPassword));
		params.add(new BasicNameValuePair("request_flag", captcha));

		String json = http.post("/api4/set_password/", params);
		return ResponseParser.parseRegisterLogin(json);
	}

	/**
	 * Generic GET JSON call. Serializes the bean into GET params.
	 */
	public BaseBeen getJson(BaseBeen bean) throws Exception {
		String json = http.get(bean.getUrl(), HttpTools.getNameValuePair(bean));
		return HttpTools.json2Object(json, bean);
	}

	/**
	 * Generic POST JSON call. Serializes the bean into POST params.
	 */
	public BaseBeen postJson(BaseBeen bean) throws Exception {
		String json = http.post(bean.getUrl(), HttpTools.getNameValuePair(bean));
		return HttpTools.json2Object(json, bean);
	}
}
