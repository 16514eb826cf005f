package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.UserInfo;

class ReloginTask extends BaseTask {
	final AccountTasks manager;
	final ResultCallback listener;

	ReloginTask(AccountTasks manager, Activity activity, ResultCallback listener) {
		super(activity);
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((Boolean)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return relogin();
	}

	public Boolean relogin() throws Exception {
		boolean hasSavedUser = ApplicationData.instance.getUserManager().isLoggedIn();
		if (!hasSavedUser) {
			return false;
		}

		UserInfo savedUser = ApplicationData.instance.getUserManager().getCurrentUser();
		RegisterLoginInfo result = manager.loader.login(savedUser.getUsername(), savedUser.getPassword(), "false");
		if (result.getResponseInfo().getStatus() != 100) {
			throw new ResponseException(result.getResponseInfo());
		}

		AppDialogHelper.bindPushAlias(result.getUserInfo().getUsername());
		result.getUserInfo().setPassword(savedUser.getPassword());
		manager.saveLoginInfo(result);
		return true;
	}

	@Override
	public void onError(Exception exception) {
		if (listener != null) {
			listener.onResult(false);
		}
	}

	public void deliverResult(Boolean result) {
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
