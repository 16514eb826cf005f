/*
 * Holds the parsed user-space payload: profile and growth fields in userMap, a privilege status in
 * privelege, and notice text in noticeFrontMap. It also holds relative endpoint paths that the
 * getters turn into full URLs by adding the server address through ToolUtils. The paths stored
 * directly on this class embed ToolUtils.getVersionName() when an instance is built, while the
 * nested classes carry paths with a literal version parameter. Login state is derived from
 * userMap.userStatus rather than stored on its own.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.ToolUtils;

public class UserInfoResult {

	public static final String USER_INFO = "UserInfoLayout_USER_INFO";

	// 状态
	public static final int PRIVILEGE_NONE = -1;
	/**
	 * These codes match the values listed for Privelege.status: -1 no privilege, 0 free trial, 1
	 * purchased, 2 expired, 3 pending.
	 */
	public static final int PRIVILEGE_FREE = 0;
	public static final int PRIVILEGE_BUY = 1;
	public static final int PRIVILEGE_EXPIRED = 2;
	public static final int PRIVILEGE_READY = 3;

	// 用户状态
	public static final int LOGIN_STATUS_LOGOUT = 0;
	public static final int LOGIN_STATUS_LOGIN = 1;

	// 最新高评listUrl
	private String highCommentsUrl = "/android/high_comments/?v=" + ToolUtils.getVersionName() + "&apiSkin=null";
	// 公告getUrl
	/* 放在noticeFrontMap里 */
	// 消息getUrl
	private String messageUrl = "/android/message/unread/?rtntag=1&v=" + ToolUtils.getVersionName() + "&apiSkin=null";
	// 充值getUrl
	private String rechargeUrl = "/android/recharge_type/?v=" + ToolUtils.getVersionName() + "&apiSkin=null";
	// 签到礼物getUrl
	private String attendanceGiftUrl = "/android/attendance_gift_show/?amp;pst=23&v=" + ToolUtils.getVersionName();

	// 消息数量
	public int messageCountUnread = 0;
	// 上次未读消息时间
	private String lastUnreadMessageTime = "";

	/**
	 * Adds ToolUtils.getServerAddress() by plain string concatenation, unlike the later getters,
	 * which pass their path through ToolUtils.withServerAddress.
	 */
	public String getGiftUrl() {
		return ToolUtils.getServerAddress() + attendanceGiftUrl;
	}

	public String getCommentUrl() {
		return ToolUtils.getServerAddress() + highCommentsUrl;
	}

	/**
	 * Reads the same noticeFrontMap.noticeUrl field as getNoticeUrl, so both methods return the
	 * same address.
	 */
	public String getAnnounceUrl() {
		return ToolUtils.withServerAddress(noticeFrontMap.noticeUrl);
	}

	public String getMessageUrl() {
		return ToolUtils.withServerAddress(messageUrl);
	}

	public String getRechargeUrl() {
		return ToolUtils.withServerAddress(rechargeUrl);
	}

	public String getPrivelegeUrl() {
		return ToolUtils.withServerAddress(privelege.privelegeUrl);
	}

	public String getNoticeUrl() {
		return ToolUtils.withServerAddress(noticeFrontMap.noticeUrl);
	}

	public String getUserProfileUrl() {
		return ToolUtils.withServerAddress(userMap.userProfileUrl);
	}

	public String getAccountUrl() {
		return ToolUtils.withServerAddress(userMap.accountUrl);
	}

	/**
	 * True only when userStatus equals 1; the default of 0 makes a freshly built instance report
	 * logged out until parsed data changes it.
	 */
	public boolean isLogin() {
		return userMap.userStatus == LOGIN_STATUS_LOGIN;
	}

	/**
	 * 用户信息
	 */
	public UserMap userMap = new UserMap();

	/**
	 * The URL and status fields have no access modifier, so they are package-private and reach
	 * callers only through the getters and isLogin of the outer class.
	 */
	public static class UserMap {

		/**
		 * 常用链接
		 */
		// 帐户
		String accountUrl = "/android/account/?v=6.3.20.12&apiSkin=null";
		// 用户信息
		public String nickName = "";
		public int tadou = 0;
		public int taquan = 0;
		public String userImage = "";
		// 个人信息
		String userProfileUrl = "/android/profile/?v=6.3.20.12&apiSkin=null";
		// 用户状态
		int userStatus = 0;
		public int vipLevel = 0;
		public int userId = -1;
		
		// ----------升级规则
		/** 用户等级 */
		public int growUpLev = 1;
		/** 是否展示成长体系的弹窗 */
		public int showGrowDialog = -1;
		/** 积分变化 */
		public int score = 0;

	}

	public Privelege privelege = new Privelege();

	/**
	 * The default status of -1 is the same value as PRIVILEGE_NONE, so an unparsed instance reads
	 * as having no privilege.
	 */
	public static class Privelege {

		String privelegeUrl = "/android/privilege/?v=6.3.20.12&apiSkin=null";

		// 权限状态-1未权限   0免费体验权限   1购买权限   2已过期    3准备中
		public int status = -1;

	}

	/**
	 * 网站公告
	 */
	public NoticeData noticeFrontMap = new NoticeData();

	public static class NoticeData {
		public String notice = "";

		String noticeUrl = "";
	}

	/**
	 * Starts as an empty string rather than null, so callers can compare it without a null check
	 * until a value is set.
	 */
	public String getLastUnreadMessageTime() {
		return lastUnreadMessageTime;
	}

	public void setLastUnreadMessageTime(String lastUnreadMessageTime) {
		this.lastUnreadMessageTime = lastUnreadMessageTime;
	}

}
