package com.tallatix.android.common.exception;

/**
 * 异常回调接口
 */
public interface ErrorCallback {

	/**
	 * 当发生异常时会回调该方法
	 */
	public void onError(Throwable thr);
}
