/*
 * When the result is Boolean true, opens the pop-up browser at the server address joined with the
 * borrow-card notice path; null or false does nothing, and null is always returned.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

class OpenBrowserCallback implements CallBackInterface {
	final TaduNativeInterface nativeInterface;

	OpenBrowserCallback(TaduNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	public Object callBack(Object obj) {
		if (null != obj && (Boolean) obj) {
			nativeInterface.activity.openPopBrowser(ToolUtils
					.getServerAddress() + PathConstants.PATH_BORROW_CARD_NOTICE);
		}
		return null;
	}
}
