/*
 * Callback for a close action. A null argument rebuilds the fragment's views. Any other value
 * reloads store content, unless its string form ends with "close_popBrower".
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

 class CloseCallback implements CallBackInterface {
	final BookStoreBrowserFragment owner;

	CloseCallback(final BookStoreBrowserFragment fragment) {
		owner = fragment;
	}

	@Override
	public Object callBack(final Object object) {
		if (object != null) {
			if (!String.valueOf(object).endsWith("close_popBrower")){
				owner.loadStoreContent(true);
			}
		} else {
			owner.initViews();
		}
		return null;
	}
}
