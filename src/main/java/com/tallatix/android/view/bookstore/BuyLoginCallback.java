/*
 * Calls the buy activity's onLoginSuccess when the login callback passes Boolean true; null or
 * false does nothing, and the return value is always null.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

class BuyLoginCallback implements CallBackInterface {
	final WholeBookBuyActivity activity;

	BuyLoginCallback(WholeBookBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object callBack(Object obj) {
		// 成功
		if (obj != null && (Boolean) obj) {
			activity.onLoginSuccess();
		}
		return null;
	}
}
