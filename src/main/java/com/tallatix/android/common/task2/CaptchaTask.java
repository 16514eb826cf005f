package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

/**
 * Requests a phone verification code.
 */
class CaptchaTask extends BaseTask {
	final AccountTasks manager;
	final String phone;
	final String username;
	final String captchaType;
	final boolean continueFlag;
	final CallBackInterface callback;

	CaptchaTask(AccountTasks manager, Activity activity, ApiService api, String traceId,
		boolean showProgressDialog, boolean cancelableDialog, boolean cancelable,
		String phone, String username, String captchaType, boolean continueFlag, CallBackInterface callback) {
		super(activity, api, traceId, showProgressDialog, cancelableDialog, cancelable);
		this.manager = manager;
		this.phone = phone;
		this.username = username;
		this.captchaType = captchaType;
		this.continueFlag = continueFlag;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((ResponseInfo)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return requestCaptcha();
	}

	public ResponseInfo requestCaptcha() {
		ResponseInfo response = null;
		try {
			response = manager.loader.requestPhoneCaptcha(phone, username, captchaType, continueFlag);
		} catch (Exception e) {
			super.onError(e);
		}
		return response;
	}

	public void deliverResult(ResponseInfo result) {
		callback.callBack(result);
	}
}
