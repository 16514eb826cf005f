package com.tallatix.android.common.task2;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;

class ThirdPartyLoginTask extends BaseTask {
	final AccountTasks manager;
	final String username;
	final String password;
	final String requestFlag;
	final CallBackInterface callback;
	final Activity activity;

	ThirdPartyLoginTask(AccountTasks manager, Activity activity, ApiService api, String traceId,
		boolean showProgressDialog, boolean cancelableDialog, boolean cancelable,
		String username, String password, String requestFlag, Activity loginActivity, CallBackInterface callback) {
		super(activity, api, traceId, showProgressDialog, cancelableDialog, cancelable);
		this.manager = manager;
		this.username = username;
		this.password = password;
		this.requestFlag = requestFlag;
		this.activity = loginActivity;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((RegisterLoginInfo)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return login();
	}

	public RegisterLoginInfo login() throws Exception {
		RegisterLoginInfo result = null;
		try {
			result = manager.loader.setPassword(username, password, requestFlag);
			if (result.getResponseInfo().getStatus() == 100) {
				AppDialogHelper.bindPushAlias(result.getUserInfo().getUsername());
				if ("unlogin_open_profile".equals(LoginActivity.returnAction)) {
					activity.startActivity(new Intent(activity, UserProfileActivity.class));
				}
				result.getUserInfo().setPassword(password);
				manager.saveLoginInfo(result);
				manager.refreshAfterLogin(activity);
				EventBus.getDefault().post("event_bind_login_refresh");
			}
		} catch (Exception e) {
			super.onError(e);
		}
		return result;
	}

	public void deliverResult(RegisterLoginInfo result) {
		callback.callBack(result);
	}
}
