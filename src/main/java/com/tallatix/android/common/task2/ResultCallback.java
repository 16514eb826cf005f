package com.tallatix.android.common.task2;

/**
 * A simple callbcak
 * 
 */

public interface ResultCallback {

	/**
	 * 回调
	 */
	void onResult(Object result);
}
