package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;

/**
 * Validates a phone verification code.
 */
class CheckCaptchaTask extends BaseTask {
	final AccountTasks manager;
	final String phone;
	final String username;
	final String captchaType;
	final String captcha;
	final CallBackInterface callback;

	CheckCaptchaTask(AccountTasks manager, Activity activity, ApiService api, String traceId,
		boolean showProgressDialog, boolean cancelableDialog, boolean cancelable,
		String phone, String username, String captchaType, String captcha, CallBackInterface callback) {
		super(activity, api, traceId, showProgressDialog, cancelableDialog, cancelable);
		this.manager = manager;
		this.phone = phone;
		this.username = username;
		this.captchaType = captchaType;
		this.captcha = captcha;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((BoundPhoneInfo)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return checkCaptcha();
	}

	public BoundPhoneInfo checkCaptcha() {
		BoundPhoneInfo result = null;
		try {
			result = manager.loader.checkPhoneCaptcha(phone, username, captchaType, captcha);
		} catch (Exception e) {
			super.onError(e);
		}
		return result;
	}

	public void deliverResult(BoundPhoneInfo result) {
		if (callback != null) {
			callback.callBack(result);
		}
	}
}
