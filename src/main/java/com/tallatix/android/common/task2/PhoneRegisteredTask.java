package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class PhoneRegisteredTask extends BaseTask {
	final AccountTasks manager;
	final String phone;
	final CallBackInterface callback;

	PhoneRegisteredTask(AccountTasks manager, Activity activity, ApiService api, String traceId,
		boolean showProgressDialog, boolean cancelableDialog, boolean cancelable,
		String phone, CallBackInterface callback) {
		super(activity, api, traceId, showProgressDialog, cancelableDialog, cancelable);
		this.manager = manager;
		this.phone = phone;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((ResponseInfo)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return checkRegistered();
	}

	public ResponseInfo checkRegistered() throws Exception {
		ResponseInfo response = null;
		try {
			response = manager.loader.checkPhoneRegistered(phone);
		} catch (Exception e) {
			super.onError(e);
		}
		return response;
	}

	public void deliverResult(ResponseInfo result) {
		callback.callBack(result);
	}
}
