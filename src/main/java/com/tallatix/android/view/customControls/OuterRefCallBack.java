/*
 * Keeps a reference to a UserInfoPanel; its callBack ignores the argument and returns null.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.model.CallBackInterface;

class OuterRefCallBack implements CallBackInterface {
	final UserInfoPanel owner;

	OuterRefCallBack(UserInfoPanel panel) {
		owner = panel;
	}

	public Object callBack(Object obj) {
		return null;
	}
}
