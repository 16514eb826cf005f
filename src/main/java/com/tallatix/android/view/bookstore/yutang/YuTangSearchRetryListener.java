package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * 网页错误 点击重试
 */
class YuTangSearchRetryListener implements TDStatusView.OnStatusActionListener {

    final YuTangSearchActivity activity;
	/**
	 * Ctor
	 */
    YuTangSearchRetryListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onStatusAction(int status, boolean show_progress) {
		// Retries only on the error status, the code set in the error callback.
		if(status == TDStatusView.STATUS_ERROR){
	    	activity.search();
	    }
	}
}
