package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.FileUploadBean;

class FileUploadTask extends BaseTask {
	final AccountTasks manager;
	final FileUploadBean bean;
	final CallBackInterface callback;

	FileUploadTask(AccountTasks manager, Activity activity, ApiService api, String traceId,
		boolean showProgressDialog, boolean cancelableDialog, boolean cancelable,
		FileUploadBean bean, CallBackInterface callback) {
		super(activity, api, traceId, showProgressDialog, cancelableDialog, cancelable);
		this.manager = manager;
		this.bean = bean;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((BaseBeen)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return uploadFile();
	}

	public BaseBeen uploadFile() throws Exception {
		BaseBeen result = new BaseBeen();
		try {
			result = manager.loader.uploadFile(bean);
			result.getCode();
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public void deliverResult(BaseBeen result) {
		callback.callBack(result);
	}
}
