package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * 网页错误 点击重试
 */
class YuTangStatusRetryListener implements TDStatusView.OnStatusActionListener {

    final YuTangActivity activity;
	/**
	 * Ctor
	 */
    YuTangStatusRetryListener(YuTangActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onStatusAction(int status, boolean show_progress) {
		// Reloads only on the error status, the same code the search callback sets on error;
		// other statuses are ignored.
		if(status == TDStatusView.STATUS_ERROR){
	    	activity.loadData();
	    }
	}
}
