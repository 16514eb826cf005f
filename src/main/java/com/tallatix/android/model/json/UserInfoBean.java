package com.tallatix.android.model.json;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.UserInfoResult;

public class UserInfoBean extends BaseBeen {
	
	public int stat = -1;

	private UserInfoResult data;

	private String weekday;
	
	public UserInfoBean() {
		setUrl("/ci/space/userSpace");
		// The weekday is only set when ToolUtils returns a non-empty value, so it stays null
		// otherwise.
		if (!TextUtils.isEmpty(ToolUtils.getWeekday())) {
			this.setWeekday(ToolUtils.getWeekday());
		}
	}
	
	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	
	/**
	 * Always true, whatever the stored data or stat holds.
	 */
	public boolean isLogin() {
		return true;
	}

	public void setData(UserInfoResult data) {
		this.data = data;
	}

	public UserInfoResult getData() {
		return data;
	}

}
