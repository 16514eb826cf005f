/*
 * Holds the signed-in user's profile: id and status codes, level and VIP numbers, tadou and taquan
 * balances, a nickname, an image path and several page URLs. Besides plain accessors, some getters
 * build display text from these fields, such as level labels, a combined balance line, a default
 * recharge label and a visitor name. isLogin and isBind turn the two status codes into booleans.
 */
package com.tallatix.android.model.json;

import android.text.TextUtils;

public class UserInfoModel {

	public final static String USER_INFO_TAG = "user_info_tag";

	// 已登录验证
	public final static int LOGIN_STATUS_LOGIN = 1;

	// 未登录
	public final static int LOGIN_STATUS_LOGOUT = 0;

    /**
     * Shares the value 1 with LOGIN_STATUS_LOGIN but is compared against bindingUser, not
     * userStatus.
     */
    public static final int LOGIN_STATUS_BIND = 1;

    private int userId;
	// 1:登录 0:未登录
    private int userStatus;
	// 用户是否已绑定网站；1表示绑定
    private Integer bindingUser;
	/**
	 * 等级
	 */
	private int growUpLev;
	/**
	 * vip等级
	 */
	private int vipLevel;
	private int tadou;
	private int taquan;
	/**
	 * 用户昵称
	 */
	private String nickName;
	/**
	 * 用户头像地址
	 */
	private String userImage = "";
	/**
	 * 充值显示文字
	 */
	private String firstRechargeMsg;

    /**
     * These URL fields, like userImage, start as empty strings, so their getters return "" rather
     * than null unless a setter stores null.
     */
    private String attendanceGiftUrl = "";
    private String communityUrl = "";
    private String privelegeUrl = "";
    private String messageUrl = "";
    private String rechargeUrl = "";
    private String accountUrl = "";
    /**
     * 用户信息
     */
    private String userProfileUrl = "";

    public int getGrowUpLev() {
        return growUpLev;
    }

    /**
     * Joins a fixed prefix with the level, e.g. growUpLev 3 gives "Lv.3".
     */
    public String getGrowUpLevString() {
        return "Lv." + growUpLev;
    }

    public void setGrowUpLev(int growUpLev) {
        this.growUpLev = growUpLev;
    }

    public int getVipLevel() {
		return vipLevel;
	}

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * For vipLevel 2 this gives "VIP2"; level 0 still yields "VIP0", since no isVip check is made
     * here.
     */
    public String getVipLevelString() {
        return "VIP" + vipLevel;
    }

    /**
     * Only strictly positive levels count, so 0 and negative values are not VIP.
     */
    public boolean isVip() {
        return vipLevel > 0;
    }

    public int getTadou() {
        return tadou;
    }

    public void setTadou(int tadou) {
        this.tadou = tadou;
    }

    public int getTaquan() {
        return taquan;
    }

    public void setTaquan(int taquan) {
        this.taquan = taquan;
    }

    /**
     * For tadou 5 and taquan 3 this returns "5塔豆+3塔券".
     */
    public String getTaDouAndTaQuan() {
        return tadou + "塔豆+" + taquan + "塔券";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either falls back to the fixed default
     * label.
     */
    public String getFirstRechargeMsg() {
        if(TextUtils.isEmpty(firstRechargeMsg)){
            return "充值";
        }else
		    return firstRechargeMsg;
	}

    public void setFirstRechargeMsg(String firstRechargeMsg) {
        this.firstRechargeMsg = firstRechargeMsg;
    }

    public String getAttendanceGiftUrl() {
        return attendanceGiftUrl;
    }

    public void setAttendanceGiftUrl(String attendanceGiftUrl) {
        this.attendanceGiftUrl = attendanceGiftUrl;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public String getPrivelegeUrl() {
        return privelegeUrl;
    }

    /**
     * Appends with '&', so the result is a well-formed query only when privelegeUrl already has
     * one; with the default "" and readPrefer 2 it is just "&readPrefer=2".
     */
    public String getPrivelegeUrlWithParam(int readPrefer) {
        return privelegeUrl + "&readPrefer=" + readPrefer;
    }

    public void setPrivelegeUrl(String privelegeUrl) {
        this.privelegeUrl = privelegeUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * A null or empty nickName gives "" with no prefix; nickName "abc" gives the fixed prefix
     * followed by "abc".
     */
    public String getVisitorNickName() {
        if(TextUtils.isEmpty(nickName)){
            return "";
        }else
            return "游客：" + nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
    }

    public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * True only when userStatus equals LOGIN_STATUS_LOGIN (1); the default 0 reads as logged out.
	 */
	public boolean isLogin() {
		return userStatus == LOGIN_STATUS_LOGIN;
	}

    /**
     * A null bindingUser counts as bound.
     */
    public boolean isBind() {
        // The null test must come first, because comparing the Integer with the int constant
        // unboxes it and a null would throw NullPointerException; bindingUser 0 gives false, 1
        // gives true.
        return bindingUser == null || bindingUser == LOGIN_STATUS_BIND;
    }

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

    /**
     * An Integer rather than int, so an absent value stays null instead of 0, and isBind treats
     * those two cases differently.
     */
    public Integer getBindingUser() {
        return bindingUser;
    }

    public void setBindingUser(Integer bindingUser) {
        this.bindingUser = bindingUser;
    }
}
