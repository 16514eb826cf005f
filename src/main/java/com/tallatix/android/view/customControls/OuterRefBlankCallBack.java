/*
 * Keeps a reference to a SharePopupWindow and implements CallBackInterface with a callback that
 * ignores its argument and returns null.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

class OuterRefBlankCallBack implements CallBackInterface {
	final SharePopupWindow owner;

	OuterRefBlankCallBack(SharePopupWindow popup) {
		owner = popup;
	}

	public Object callBack(Object obj) {
		return null;
	}
}
