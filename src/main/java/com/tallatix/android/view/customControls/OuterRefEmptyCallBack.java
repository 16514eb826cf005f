/*
 * Keeps a reference to a SharePopupWindow; its CallBackInterface callback ignores the argument and
 * always returns null.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

class OuterRefEmptyCallBack implements CallBackInterface {
	final SharePopupWindow owner;

	OuterRefEmptyCallBack(SharePopupWindow popup) {
		owner = popup;
	}

	public Object callBack(Object obj) {
		return null;
	}
}
