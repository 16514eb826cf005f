/*
 * Holds extra per-user numbers and flags, with a login check derived from userStatus and an
 * in-place attendance increment.
 */
package com.tallatix.android.model.json;

public class UserExtraInfoModel {

	public final static String USER_EXTRA_INFO_TAG = "user_extra_info_tag";
	private int attendanceNum;
	private int growUpLev;
	private int userId;
	private int showGrowDialog;

	//0:非登录用户，1:登录用户
	private int userStatus;

	public int getAttendanceNum() {
		return attendanceNum;
	}

	public void setAttendanceNum(int attendanceNum) {
		this.attendanceNum = attendanceNum;
	}
	
	/**
	 * Adds one to attendanceNum with no bound check, so at Integer.MAX_VALUE it wraps to
	 * Integer.MIN_VALUE.
	 */
	public void AttendanceNumPP(){
		this.attendanceNum++;
	}

	public int getGrowUpLev() {
		return growUpLev;
	}

	public void setGrowUpLev(int growUpLev) {
		this.growUpLev = growUpLev;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getShowGrowDialog() {
		return showGrowDialog;
	}

	public void setShowGrowDialog(int showGrowDialog) {
		this.showGrowDialog = showGrowDialog;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * True only for userStatus 1; the default 0 or any other value counts as not logged in.
	 */
	public boolean isLogin() {
		return userStatus == 1;
	}

}
