package com.tallatix.android.common.task2;

import android.app.Activity;

import com.FileSaver;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;

class JsonRequestTask extends BaseTask {
	final AccountTasks manager;
	final boolean usePost;
	final BaseBeen request;
	final boolean ignoreError;
	final CallBackInterface callback;

	JsonRequestTask(AccountTasks manager, Activity activity, ApiService api, String traceId,
		boolean showProgressDialog, boolean cancelableDialog, boolean cancelable,
		boolean usePost, BaseBeen request, boolean ignoreError, CallBackInterface callback) {
		super(activity, api, traceId, showProgressDialog, cancelableDialog, cancelable);
		this.manager = manager;
		this.usePost = usePost;
		this.request = request;
		this.ignoreError = ignoreError;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object resultData) {
		deliverResult((BaseBeen)resultData);
	}

	@Override
	public Object runInBackground() throws Exception {
		return sendRequest();
	}

	public BaseBeen sendRequest() throws Exception {
		// On an ignored error the caller gets its own request bean back (no success code), the type it casts to.
		com.tallatix.android.model.json.BaseBeen response = request;
		try {
			if (usePost) {
				response = manager.loader.getJson(request);
			} else {
				response = manager.loader.postJson(request);
			}

			// Code 148: download the bytes at the URL given in the message and save them
			if (response.getCode() == 148) {
				try {
					ApiService httpHelper = new ApiService();
					byte[] bytes = httpHelper.fetchBytes(response.getMessage());
					if (bytes != null && bytes.length > 0) {
						FileSaver.writeFile(PathConstants.APP_FILES_DIR, "", bytes);
					}
					if (ApplicationData.cachedBytes != null && ApplicationData.cachedBytes.length > 0) {
						ApplicationData.cachedBytes = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!ignoreError) {
				response.getCode();
			}
		} catch (Exception e) {
			if (!ignoreError) {
				throw e;
			}
		}
		return response;
	}

	public void deliverResult(BaseBeen result) {
		callback.callBack(result);
	}
}
