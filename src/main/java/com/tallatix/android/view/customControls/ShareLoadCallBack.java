/*
 * Handles the request that supplies share text for the share popup. onSuccess, and any error whose
 * response lacks a body with code 200, dismisses the popup and shows a retry toast. An error
 * response whose body does carry code 200 passes that body's message to the stored callback.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class ShareLoadCallBack extends RetrofitResultCallback<Object> {
	final CallBackInterface callBack;
	final SharePopupWindow owner;

	ShareLoadCallBack(SharePopupWindow popup, CallBackInterface callBack) {
		owner = popup;
		this.callBack = callBack;
	}

	public void onSuccess(RetrofitResult<Object> result) {
		owner.dismiss();
		ToolUtils.showToast("获取数据失败，请重试", false);
	}

	public void onError(Throwable throwable, Response<RetrofitResult<Object>> response) {
		if ((response == null) || (response.body() == null) || (response.body().getCode() != 200)) {
			owner.dismiss();
			ToolUtils.showToast("获取数据失败，请重试", false);
			return;
		}
		callBack.callBack(response.body().getMessage());
	}
}
