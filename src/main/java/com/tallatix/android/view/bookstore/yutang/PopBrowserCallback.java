/*
 * Callback from the pop browser that reloads the fragment when the browser closes. Non-null data
 * reloads through loadContent(true) unless its string form ends with the close marker, null data
 * reloads through the network-checked path, and the return value is always null.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.model.CallBackInterface;

/*
 * 弹出浏览器回调接口(用于在关闭弹出浏览器之后，重新刷新主页)
 *
 */
class PopBrowserCallback implements CallBackInterface {

    final YuTangWebFragment owner;

	/**
	 * Ctor
	 */
    PopBrowserCallback(YuTangWebFragment fragment) {
        this.owner = fragment;
    }
	
	@Override
	public Object callBack(Object data) {
        if( data != null) {
            // String.valueOf lets any data type be checked against the marker suffix.
            if (!String.valueOf(data).endsWith("close_popBrower")){
                owner.loadContent(true);
            }
        } else {
            owner.loadWithNetworkCheck();
        }
		return null;
	}
}
